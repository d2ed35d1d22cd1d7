/*
 * Hosts the store entry screen: a title bar and a pager of two ProductFragment tabs, tab ids 1 and
 * 2, driven by a TabLinearLayout. The view tree is inflated once and cached in mContainer.
 * onDestroyView detaches it from its parent so the same tree can be returned on the next
 * onCreateView.
 */
package com.evrotia.gohua.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.store.view.StoreViewpager;
import com.evrotia.gohua.store.view.TabLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>
 * 类描述:“去花”入口类
 */
public class StoreEnterFragement extends Fragment {
	private View mContainer;

	private TextView mTitletv;

	private ImageView mOrderTv;

	StoreViewpager mViewPager;

	TabLinearLayout mTabs;

	private List mFragments = new ArrayList();

	Fragment mProductfgm;

	Fragment mOthersfgm;

	private StorePagerAdapter mAdapter;

	private Activity mActivity;

	Context mContext;

	public static Fragment getInstance(Bundle bundle) {
		Fragment fragment = new StoreEnterFragement();
		fragment.setArguments(bundle);

		return fragment;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = mActivity.getApplication();
	}

	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		if (mContainer == null) {
			// Everything below runs only on the first view creation, and later calls return the
			// cached tree unchanged.
			mContainer = LayoutInflater.from(mContext).inflate(R.layout.store_container, null);
			mViewPager = (StoreViewpager) mContainer.findViewById(R.id.store_viewpager);
			mTabs = (TabLinearLayout) mContainer.findViewById(R.id.store_tabs);
			mOrderTv = (ImageView) mContainer.findViewById(R.id.store_enter_orders_image);
			mOrderTv.setVisibility(View.GONE);
			mTitletv = (TextView) mContainer.findViewById(R.id.store_tile_tv1);
			mTitletv.setVisibility(View.VISIBLE);
			mTitletv.setText(R.string.store_title_str);
			// The tabs are bound to the pager here and, further down, also listen for its page
			// changes, which keeps the highlighted tab and the shown page in step.
			mTabs.setup(mContext, mViewPager);
			if (mProductfgm == null) {
				// Both tabs receive the same arguments bundle and differ only by tab id.
				mProductfgm = ProductFragment.getInstance(bundle);
				((ProductFragment) mProductfgm).setTabid(1);
				mFragments.add(mProductfgm);
			}
			if (mOthersfgm == null) {
				mOthersfgm = ProductFragment.getInstance(bundle);
				((ProductFragment) mOthersfgm).setTabid(2);
				mFragments.add(mOthersfgm);
			}
			// The child fragment manager ties the tab fragments to this fragment's lifecycle.
			FragmentManager fragmentmanager = getChildFragmentManager();
			mAdapter = new StorePagerAdapter(fragmentmanager, mFragments);
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(mTabs);
			mTabs.scrollToTab(0);
			mOrderTv.setOnClickListener(new OrderRecordsClickListener(this));
		}
		return mContainer;
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onDestroyView() {
		super.onDestroyView();
		if (mContainer != null) {
			ViewGroup viewgroup = (ViewGroup) mContainer.getParent();
			viewgroup.removeView(mContainer);
		}
	}

	public void onResume() {
		super.onResume();
	}

	public void setvalue() {
		// Selects the second tab, the one with tab id 2.
		mTabs.scrollToTab(1);
	}
}
