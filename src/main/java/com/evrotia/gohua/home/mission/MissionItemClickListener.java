/*
 * Handles taps on task rows by first clicking the row's price button, then branching on the tapped
 * task's status. A task not in status 2 is reported with its ids and the entrance id and opened
 * through RewardManager. A status 2 task is submitted and removed from the local store by task and
 * entry id, then the list and its empty or error state are rebuilt.
 */
package com.evrotia.gohua.home.mission;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.statistic.EventReporter;

final class MissionItemClickListener implements AdapterView.OnItemClickListener {

	final MissionTryFragment owner;

	MissionItemClickListener(MissionTryFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View itemView, int index,
			long id) {
		// index is used as it is into mList, so rows and list positions must match one to one.
		View btn = itemView.findViewById(R.id.mission_price_btn);
		btn.performClick();
		TaskInfo info = (TaskInfo) owner.mList.get(index);
		if (info.taskStatus != 2) {
			EventReporter er = EventReporter
					.getInstance(MissionTryFragment.sContext);
			// taskId + "" passes the id as a string.
			er.reportC000(MissionTryFragment.sContext,
					info.statInfo.objectId, owner.mEntranceId,
					info.statInfo.tabId, info.taskId
							+ "");
			RewardManager manager = RewardManager.INSTANCE;
			manager.startTaskActivity(MissionTryFragment.sContext, info,
					false, owner.mEntranceId);
		} else if (info.taskStatus == 2) {
			RewardManager manager = RewardManager.INSTANCE;
			TaskRequestParams param = RewardManager.buildTaskArgs(info);
			manager.submitTask(param, MissionTryFragment.sContext);
			// Deleting before the re-query below keeps the task out of the rebuilt list.
			TaskDataHelper.deleteByTaskAndEntry(
					MissionTryFragment.sContext.getContentResolver(), info.taskId,
					info.entryId);
			// The list is refilled from a fresh store query, so the deleted task drops out. The
			// empty or error state is then updated.
			owner.mList.clear();
			owner.mList.addAll(owner.getMissionTasks());
			owner.mAdpater.notifyDataSetChanged();
			if (owner.mList.size() > 0)
				owner.mContainer.setEmptyOrErrorState(false,
						1);
			else if (NetworkUtil.isNetworkAvailable(MissionTryFragment.sContext)) {
				owner.mContainer.setEmptyOrErrorState(true,
						2);
				((TextView) owner.mContainer.findViewById(R.id.not_data_reason))
						.setText(R.string.task_list_null);
			} else {
				owner.mContainer.setEmptyOrErrorState(true,
						1);
			}
		}

	}

}
