/*
 * Starts the next page load for MissionTagFragment when loadMore is called, and pauses or resumes
 * the fragment's data loader on request.
 */
package com.evrotia.gohua.home;

import android.widget.Toast;

import com.evrotia.gohua.R;
import com.evrotia.gohua.store.LoadMoreCallback;
import com.evrotia.gohua.store.image.model.LoadRequest;

/**
 * 上拉加载更多
 *
 */
final class MissionLoadCallback implements LoadMoreCallback {

	MissionLoadCallback(MissionTagFragment missionStoreFragment) {
		fragment = missionStoreFragment;
	}

	/**
	 * 加载更多数据
	 */
	@Override
	public final void loadMore() {

		// Loads only if no page is in flight and the last result's paging value was 1; in every
		// other case the no-more toast is shown instead.
		if (!fragment.mIsLoadingMoreData && fragment.misPaging == 1) {
			fragment.mIsLoadingMoreData = true;
			fragment.mContainer.setBottomLoadingVisible(true);
			LoadRequest dataRequest = new LoadRequest();
			dataRequest.tabId = fragment.mtabid;
			dataRequest.kind = 1;
			dataRequest.mode = 2;
			// mpage was advanced by MissionHandler when the previous page arrived.
			dataRequest.pageIndex = fragment.mpage;
			dataRequest.uri = "http://api.example/service/common?funid=1";
			fragment.mDataLoader.loadData(dataRequest,
					fragment.mHandler, fragment.mContext);
		} else {
			Toast.makeText(fragment.mContext, R.string.store_no_more, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 暂停或恢复加载
	 */
	@Override
	public final void setLoadingPaused(boolean paused) {
		if (fragment.mDataLoader != null) {
			if (paused) {
				fragment.mDataLoader.pause();
			} else {
				fragment.mDataLoader.resume();
			}
		}
	}

	final MissionTagFragment fragment;
}
