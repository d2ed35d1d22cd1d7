/*
 * Handles a tap on a task row in MissionTagFragment. A task whose status is not 2 opens its task
 * screen; a status-2 task is submitted through RewardManager, its stored row is deleted by task
 * and entry id, and the list is refilled from getMissionTasks after that delete.
 */
package com.evrotia.gohua.home;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.task.request.TaskRequestParams;

/**
 * item点击监听
 * 
 */
final class MissionItemClickListener implements AdapterView.OnItemClickListener {

	MissionItemClickListener(MissionTagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Tapping a row also fires that row's price button before the task itself is handled.
		view.findViewById(R.id.mission_price_btn).performClick();
		TaskInfo task = (TaskInfo) fragment.mList.get(position);
		if (task.taskStatus != 2) {
			RewardManager.INSTANCE.startTaskActivity(fragment.mContext,
					task, false, "1");
		} else if (task.taskStatus == 2) {
			TaskRequestParams args = RewardManager.INSTANCE
					.buildTaskArgs(task);
			RewardManager.INSTANCE.submitTask(args, fragment.mContext);
			TaskDataHelper.deleteByTaskAndEntry(
					fragment.mContext.getContentResolver(), task.taskId, task.entryId);
			// The old list is cleared and refilled in place with a fresh query result.
			fragment.mList.clear();
			fragment.mList.addAll(fragment.getMissionTasks());
			fragment.mAdpater.notifyDataSetChanged();
		}
	}

	final MissionTagFragment fragment;

}
