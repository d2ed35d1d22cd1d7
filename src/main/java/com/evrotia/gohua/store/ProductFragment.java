/*
 * Shows one store tab's product list and keeps its container view across view recreation.
 * onCreateView builds the list and adapter once and sets up the shared image loader, then init
 * requests page 1 when the list is empty. Results return through ProductFragmentHandler. The
 * handler, the scroll callback and the network callback all share mList, mpage and the loading
 * flags. On resume the list may be cleared and reloaded, and the adapter's click lock is released.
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

import com.evrotia.gohua.R;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.store.image.model.LoadRequest;
import com.evrotia.gohua.store.view.StoreListView;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>
 * 功能简述:产品列表Fragment
 */
public class ProductFragment extends Fragment {
	Handler mHandler;

	private Activity mActivity;

	Context mContext;

	private StoreListView mListView;

	ThemeFrameLayout mContainer;

	ProductsAdapter mAdpater;

	ImageLoader mDataLoader;

	/**
	 * This list backs the adapter directly, so every clear must be followed by notifying the
	 * adapter.
	 */
	List mList = new ArrayList();

	boolean mIsloading;

	int mtabid;

	private static final int RESULT_FIRST = 1;

	private static final int RESULT_MORE = 2;

	int mpage = 1;// 当前显示页面

	boolean mIsLoadingMoreData = false;

	private NetworkChangeMonitor mReceive;

	/**
	 * ProductRefreshListener reloads from scratch when this is -2.
	 */
	int misPaging;

	public static Fragment getInstance(Bundle bundle) {
		Fragment fragment = new ProductFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = mActivity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		// The container outlives onDestroyView, so the list and adapter are built only once.
		if (mContainer == null) {
			mContainer = new ThemeFrameLayout(mContext);
			mContainer.setLoadingVisible(true);
			mListView = (StoreListView) LayoutInflater.from(mContext).inflate(R.layout.store_common_listview, null);
			mAdpater = new ProductsAdapter(mContext, mtabid);
			mAdpater.setProducts(mList);
			mListView.setAdapter(mAdpater);
			mListView.setOnScrollListener(new ListScrollListener(mScrollerBridge));
			mContainer.addView(mListView);
		}
		if (mDataLoader == null) {
			mDataLoader = ImageLoader.getInstance();
			ImageLoaderConfig imageloaderconfig = ImageLoaderConfig.from(mContext);
			mDataLoader.init(imageloaderconfig);
		}
		// The handler must exist before init runs, because init passes it to the loader.
		initHandler();
		init();
		if (mReceive == null) {
			mReceive = new NetworkChangeMonitor(mContext, mBridge);
			mReceive.register();
		}

		return mContainer;
	}

	final void init() {
		// Only an empty list triggers a request, so a recreated view keeps its loaded rows. The
		// request always asks for page 1, with kind and mode set to RESULT_FIRST.
		if (mList.size() <= 0) {
			mpage = 1;
			LoadRequest loadrequest = new LoadRequest();
			loadrequest.tabId = mtabid;
			loadrequest.pageIndex = 1;
			loadrequest.kind = RESULT_FIRST;
			loadrequest.mode = RESULT_FIRST;
			loadrequest.uri = "http://shop.example/gohuaservice/common?funid=1";
			mDataLoader.loadData(loadrequest, mHandler, mContext);
			// While this is true, onResume does not reload.
			mIsloading = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceive != null) {
			mReceive.unregister();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mContainer != null) {
			ViewGroup viewgroup = (ViewGroup) mContainer.getParent();
			// Detaching the cached container lets the next onCreateView return it, since a view
			// can have only one parent.
			viewgroup.removeView(mContainer);
		}
	}

	private void initHandler() {
		if (mHandler == null) {
			mHandler = new ProductFragmentHandler(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the loader's logging flag is set and no load is running, the list is emptied and
		// fetched again. The flag is cleared before init, so this reload happens only once per
		// set.
		if (mDataLoader != null && mDataLoader.getLoggingEnabled() && !mIsloading) {
			mList.clear();
			mAdpater.notifyDataSetInvalidated();// 刷新数据
			mContainer.setLoadingVisible(true);
			mDataLoader.setLoggingEnabled(false);
			init();
			// Tab 1 also reports a show event on each such reload.
			if (mtabid == RESULT_FIRST) {
				EventReporter.getInstance(mContext).reportMoreShow(mContext);
			}
		}
		if (mAdpater != null){
			mAdpater.unlockClick();
		}
	}
	public RefreshCallback mBridge = new ProductRefreshListener(this);


	LoadMoreCallback mScrollerBridge = new ProductLoadMoreCallback(this);

	public void setTabid(int tabid) {
		mtabid = tabid;
	}
}
