/*
 * Serves a fixed list of fragments to a view pager, one page per entry in list order; the list
 * passed in is kept as is, so its size sets the page count.
 */
package com.evrotia.gohua.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class StorePagerAdapter extends FragmentPagerAdapter {
  private List fragments = new ArrayList();

  private StorePagerAdapter(final FragmentManager fm) {
    super(fm);
  }

  public StorePagerAdapter(final FragmentManager fm, final List f) {
    this(fm);
    fragments = f;
  }

  @Override
  public final Fragment getItem(final int position) {
    return (Fragment) fragments.get(position);
  }

  @Override
  public final int getCount() {
    return fragments.size();
  }

}
