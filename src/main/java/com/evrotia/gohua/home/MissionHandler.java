/*
 * Applies task-list load results posted to the handler to a MissionTagFragment: it ends the
 * fragment's loading state, replaces or extends mList, and advances mpage. MissionLoadCallback
 * sets mIsLoadingMoreData and starts a load; the paging value this handler stores in misPaging
 * decides whether that callback will load another page.
 */
package com.evrotia.gohua.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.TaskInfo;

import java.util.List;

/**
 * fragment handler
 *
 */
final class MissionHandler extends Handler {

	MissionHandler(MissionTagFragment missionStoreFragment) {
		fragment = missionStoreFragment;
	}

	/**
	 * 处理发过来的handler消息
	 * 
	 */
	@Override
	public void handleMessage(Message msg) {

		int action = msg.what;
		int flag = msg.arg1;
		// Every message, what 2 included, takes its paging value from arg2 and ends all loading
		// indicators before the switch.
		fragment.misPaging = msg.arg2;
		fragment.mIsloading = false;
		// a finished load-more lets the next one run
		fragment.mIsLoadingMoreData = false;
		fragment.mContainer.setBottomLoadingVisible(false);
		switch (action) {
		case 2:
			return;
		case 3:
			if (flag == 1) {
				Bundle bundle = msg.getData();
				List<TaskInfo> list = fragment.getMissionTasks();
				fragment.mContainer.setLoadingVisible(false);
				if (list == null) {
					if (fragment.mList.isEmpty()) {
						fragment.mContainer.setEmptyOrErrorState(true ,2);
						((TextView) fragment.mContainer
								.findViewById(R.id.not_data_reason))
								.setText(R.string.task_list_null);
					}
				} else {
					if (fragment.mList.size() > 0) {
						fragment.mList.clear();
					}
					fragment.mList.addAll(list);
					fragment.mAdpater.notifyDataSetChanged();
				}
			} else if (flag == 3) {
				Bundle bundle = msg.getData();
				List<TaskInfo> list = fragment.getMissionTasks();
				if (list != null) {
					fragment.mList.addAll(list);
					fragment.mAdpater.notifyDataSetChanged();
				}
			}
			// Runs for every flag under what 3: with misPaging 1 and mpage 2 the next load asks
			// for page 3, while a paging value of 0 leaves the page unchanged.
			fragment.mpage += fragment.misPaging;
			return;
		default:
			if (fragment.mContainer != null) {
				fragment.mContainer.setLoadingVisible(false);
				fragment.mContainer.setEmptyOrErrorState(true ,1);
			}
			return;
		}

	}
	
	final MissionTagFragment fragment;
}
