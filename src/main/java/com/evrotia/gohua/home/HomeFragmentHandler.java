package com.evrotia.gohua.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrotia.gohua.home.task.data.RewardManager;

/**
 * Applies messages to the home screen on the handler's thread. Code 4099 brings task data, 4660 is
 * one step of the money count-up from MoneyUpdateRunnable, and every other code reloads cached
 * data.
 */
final class HomeFragmentHandler extends Handler {
	final HomeFragment fragment;

	HomeFragmentHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4099:
			// Only arg1 == 1 carries fresh task data and stamps the fetch time. The balance is
			// refreshed from saved rewards either way.
			if (msg.arg1 == 1) {
				HomeFragment.sTOADYTASKGETTIME = System.currentTimeMillis();
				Bundle taskbundle = msg.getData();
				fragment.getData(taskbundle);
			}

			if (fragment.mCurrentMoney != null) {
				fragment.mCurrentMoney.setText(RewardManager.loadReward(fragment.mContext, "account_money"));
			}
			break;
		case 4660:
			// arg1 runs from 1 to 10. With mJobMoneyTotal 5.0 and arg1 3 the label shows 1.5
			// formatted, and at 10 it shows the full total.
			if (msg.arg1 < 10) {
				fragment.mFutureMoney.setText(RewardManager.formatMoney(fragment.mJobMoneyTotal * msg.arg1 / 10.0));
			}
			else {
				fragment.mFutureMoney.setText(RewardManager.formatMoney(fragment.mJobMoneyTotal));
			}
			break;
		default:
			fragment.loadCacheData();
			break;
		}
	}
}
