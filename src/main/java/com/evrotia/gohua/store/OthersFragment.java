/*
 * Fragment page that shows only a themed container put into the empty-or-error state with value 1.
 * The container is built once per fragment instance and reused when the view is recreated, so
 * onDestroyView detaches it from its parent for the next onCreateView to return it again. The
 * loading view is switched on only for the first view created after attach.
 */
package com.evrotia.gohua.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.store.view.StoreListView;
import com.evrotia.gohua.store.view.ThemeFrameLayout;

public class OthersFragment extends Fragment
{
	/* 第一次启动标志位 */
	private boolean mIsFirst;
	private Context mContext;
	private Activity mActivity;
	private ThemeFrameLayout mContainer;
	private ScrollView mScrollView;
	private StoreListView mListView;
	private Handler mHandler;
	private boolean mIsIintedData;
	private boolean mIsLoadedData;
	private LinearLayout mNoNetwork;
	/**
	 * Factory that attaches the given arguments to a new fragment.
	 */
	public static Fragment getInstance(Bundle args)
	{
		Fragment fragment = new OthersFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mActivity = activity;
		mIsFirst = true;
		// Views created below get the application context, not the activity.
		mContext = activity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if (mContainer == null) {
			mContainer = new ThemeFrameLayout(mContext);
			if (mIsFirst) {
				mContainer.setLoadingVisible(true);
				mIsFirst = false;
			}
			mListView = (StoreListView) LayoutInflater.from(mContext).inflate(
					R.layout.store_common_listview, null);
		}
		// Runs on every view creation, so a reused container is put back into the same state.
		mContainer.setEmptyOrErrorState(true, 1);
		return mContainer;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Removing the container from its parent lets onCreateView return the same view again,
		// since a view can have only one parent.
		if (mContainer != null) {
			ViewGroup parent = (ViewGroup) mContainer.getParent();
			parent.removeView(mContainer);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
