/*
 * Scroll callbacks for the task list: loadMore requests another page through the shared loader,
 * and setLoadingPaused pauses or resumes that loader when it exists.
 */
package com.evrotia.gohua.home.mission;

import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.LoadMoreCallback;

import java.util.Random;

final class MissionScrollBridge implements LoadMoreCallback {

	final MissionTryFragment owner;

	MissionScrollBridge(MissionTryFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void loadMore() {
		// Nothing happens while a load is marked in progress, or when misPaging is anything other
		// than 1.
		if (owner.mIsLoadingMoreData || owner.misPaging != 1)
			return;
		owner.mIsLoadingMoreData = true;
		owner.mContainer.setBottomLoadingVisible(true);
		TaskRequestParams param = new TaskRequestParams();
		// The random rd value gives each request URL a different query string.
		param.setEntrid(1).setUrl(
				"http://tasks.example/gohuaservice/common?funid=11&rd="
						+ (new Random()).nextInt());
		owner.mDataLoader.loadData(param, owner.mDataHandler,
				MissionTryFragment.sContext);
	}

	@Override
	public final void setLoadingPaused(boolean pause) {
		if (owner.mDataLoader != null) {
			if (pause) {
				owner.mDataLoader.pause();
			} else {
				owner.mDataLoader.resume();
			}
		}
	}

}
