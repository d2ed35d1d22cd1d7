/*
 * Feeds MainActivity's view pager straight from the activity's fragments list: the page count is
 * the list's size and each position returns the fragment at that index.
 */
package com.evrotia.gohua.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class MainPagerAdapter extends FragmentPagerAdapter {

	MainPagerAdapter(MainActivity mainActivity,
			FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
		activity = mainActivity;
	}

	@Override
	public final int getCount() {
		return activity.fragments.size();
	}

	@Override
	public final Fragment getItem(int paramInt) {
		return (Fragment) activity.fragments.get(paramInt);
	}

	final MainActivity activity;
}
