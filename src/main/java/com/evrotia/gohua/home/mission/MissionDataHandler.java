/*
 * Reacts to the loader's completion message, code 4099, by re-reading valid tasks from the local
 * store rather than using the message contents. It replaces the fragment's mList, shows the
 * container's content, no-data or error state, refreshes the adapter and saves the summed task
 * price under can_reward.
 */
package com.evrotia.gohua.home.mission;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.util.NetworkUtil;

import java.util.List;

final class MissionDataHandler extends Handler {

	final MissionTryFragment owner;

	MissionDataHandler(MissionTryFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;

		case 4099:
			owner.mContainer.setLoadingVisible(false);
			List dataList = owner.getMissionTasks();
			owner.mContainer.setLoadingVisible(false);
			// A null query result keeps the current list, and the no-data text is shown only if
			// that list is already empty.
			if (dataList != null) {
				if (owner.mList.size() > 0)
					owner.mList.clear();
				owner.mList.addAll(dataList);
				if (owner.mList.size() > 0) {
					owner.mContainer.setEmptyOrErrorState(false,
							1);
				} else if (NetworkUtil.isNetworkAvailable(MissionTryFragment.sContext)) {
					owner.mContainer.setEmptyOrErrorState(true,
							2);
					((TextView) owner.mContainer
							.findViewById(R.id.not_data_reason))
							.setText(R.string.task_list_null);
				} else {
					owner.mContainer.setEmptyOrErrorState(true,
							1);
				}
				if (owner.mAdpater != null) {
					owner.mAdpater.notifyDataSetChanged();
				}

				// Example: prices 2.0 and 1.25 total 3.25, which formatMoney turns into the saved
				// string.
				double totalPrice = 0;
				for (TaskInfo taskInfo : (List<TaskInfo>) owner.mList) {
					totalPrice += taskInfo.price;
				}

				RewardManager manager = RewardManager.INSTANCE;
				RewardManager.saveReward(MissionTryFragment.sContext,
						"can_reward",
						RewardManager.formatMoney(totalPrice));
			} else if (owner.mList.isEmpty()) {
				owner.mContainer.setEmptyOrErrorState(true,
						2);
				((TextView) owner.mContainer.findViewById(R.id.not_data_reason))
						.setText(R.string.task_list_null);
			}

		}

	}

}
