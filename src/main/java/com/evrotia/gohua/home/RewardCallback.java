package com.evrotia.gohua.home;

import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskInfo;

/**
 * For any positive index, sums the prices in the fragment's task list into mJobMoneyTotal and
 * saves the formatted sum as "can_reward". With prices 0.5 and 1.2 it stores 1.7 formatted. It
 * returns 0 in every case.
 */
final class RewardCallback implements IndexMapper {
	final HomeFragment fragment;

	RewardCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int mapIndex(int index) {
		if (index > 0) {
			fragment.mJobMoneyTotal = 0.0;
			for (TaskInfo info : fragment.mList) {
				fragment.mJobMoneyTotal += info.price;
			}

			RewardManager.saveReward(fragment.mContext, "can_reward", RewardManager.formatMoney(fragment.mJobMoneyTotal));
		}
		return 0;
	}
}
