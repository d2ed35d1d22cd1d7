package com.evrotia.gohua.home;

import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.RefreshCallback;

import java.util.Random;

/**
 * On a store refresh during the fragment's first run, submits a server task request through
 * RewardManager and then initialises the home fragment. Refreshes while mIsFirstTime is false do
 * nothing.
 */
final class HomeStoreCallback implements RefreshCallback {
	final HomeFragment fragment;

	HomeStoreCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void refresh() {
		if (fragment.mIsFirstTime) {
			TaskRequestParams params = new TaskRequestParams();
			// A new random rd value makes each request URL different.
			params.setAction(20487).setUrl(
					"http://service.example/gohuaservice/common?funid=16&rd=" + new Random().nextInt());
			RewardManager.INSTANCE.submitTask(params, fragment.mContext);
			fragment.init();
		}
	}
}
