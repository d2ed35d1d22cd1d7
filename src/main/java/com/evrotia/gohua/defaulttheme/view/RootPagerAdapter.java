/*
 * Feeds RootView.pages to a ViewPager and uses each page view itself as the page key.
 * instantiateItem adds the view to the pager and returns it, which is why isViewFromObject can
 * compare by identity.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class RootPagerAdapter extends PagerAdapter
{
  final RootView root;

  RootPagerAdapter(RootView rootview)
  {
    root = rootview;
  }

  @Override
  public final void destroyItem(View view, int i, Object obj)
  {
    // Skipped when the page list has shrunk below this position, since there is no view left to
    // look up.
    if (i < root.pages.size())
      ((ViewPager)view).removeView((View)root.pages.get(i));
  }

  @Override
  public final void finishUpdate(View view)
  {
  }

  @Override
  public final int getCount()
  {
    return root.pages.size();
  }

  @Override
  public final Object instantiateItem(View view, int i)
  {
    ((ViewPager)view).addView((View)root.pages.get(i));
    return root.pages.get(i);
  }

  @Override
  public final boolean isViewFromObject(View view, Object obj)
  {
    return view == obj;
  }

  @Override
  public final void restoreState(Parcelable parcelable, ClassLoader classloader)
  {
  }

  @Override
  public final Parcelable saveState()
  {
    return null;
  }

  @Override
  public final void startUpdate(View view)
  {
  }
}
