/*
 * Pull-to-refresh for MissionTagFragment: it reloads through init only when the list is empty or
 * misPaging is -2, and otherwise does nothing.
 */
package com.evrotia.gohua.home;

import com.evrotia.gohua.store.RefreshCallback;

/**
 * 下拉刷新
 *
 */
final class MissionRefreshCallback implements
		RefreshCallback {

	MissionRefreshCallback(MissionTagFragment missionStoreFragment) {
		fragment = missionStoreFragment;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public final void refresh() {
		if(fragment.mList.size() <= 0) {
			fragment.mContainer.setEmptyOrErrorState(false ,1);
			fragment.mContainer.setLoadingVisible(true);
			fragment.init();
			return;
		}
		if (fragment.misPaging == -2) {
			fragment.misPaging = 0;
			// Old rows are cleared and invalidated before init so they vanish while the first page
			// reloads.
			fragment.mList.clear();
			fragment.mAdpater.notifyDataSetInvalidated();
			fragment.mContainer.setLoadingVisible(true);
			fragment.init();
		}
	}

	final MissionTagFragment fragment;
}
