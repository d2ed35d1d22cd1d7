/*
 * Reacts to the need_to_refresh_ui broadcast for MyInfoFragment: it refreshes the user info view,
 * calls onRefresh on every listener in MyInfoFragment.sListeners, submits a request through
 * RewardManager and sets the task-list-changed flag. Broadcasts with other actions are ignored.
 */
package com.evrotia.gohua.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.request.TaskRequestParams;

import java.util.List;
import java.util.Random;

/**
 * 任务广播
 * 
 */
final class RefreshReceiver extends BroadcastReceiver {

	RefreshReceiver(MyInfoFragment myInfoFragment) {
		fragment = myInfoFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("need_to_refresh_ui".equals(action)) {
			fragment.mFrameLy.refreshUserInfo();
			for (RefreshListener listener : (List<RefreshListener>) MyInfoFragment.sListeners) {
				listener.onRefresh();
			}
			TaskRequestParams args = new TaskRequestParams();
			// The random rd value gives each request a different URL.
			args.setAction(
					20487).setUrl(
					"http://api.example/service/common?funid=16&rd="
							+ new Random().nextInt());
			RewardManager.INSTANCE.submitTask(args, fragment.mContext);
			RewardManager.taskListChanged = true;
		}
	}

	final MyInfoFragment fragment;
}
