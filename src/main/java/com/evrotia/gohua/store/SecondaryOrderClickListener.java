/*
 * Handles the second buy button on the product detail screen. Unlike PrimaryOrderClickListener, it
 * checks the registered flag rather than isMember, has no removed-product check, reports tab 1
 * purchases and sends no price. Checks run in order: no network, then not registered (login
 * dialog), then defaultCount, where 200 opens the order detail screen with the goods ID, entry
 * code and tab ID, 1000 shows a connecting toast and any other value a no-network toast.
 */
package com.evrotia.gohua.store;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.statistic.EventReporter;

final class SecondaryOrderClickListener implements View.OnClickListener {

	final ProductDetailActivity activity;

	SecondaryOrderClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(activity.context)) {
			Toast.makeText(activity.context, R.string.store_no_network, Toast.LENGTH_SHORT).show();
		} else if (!activity.registered) {
			activity.showLoginDialog();
		} else if (activity.defaultCount == 200) {
			if (activity.tabId == 1) {
				EventReporter.getInstance(activity.context).reportMoreBuy(activity.context, activity.goodsId + "");
			}
			Intent intent = new Intent(activity.context, OrderDetailActivity.class);
			intent.putExtra("goodid", activity.goodsId);
			intent.putExtra("entrycode", activity.sourceType);
			intent.putExtra("tabid", activity.tabId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// a task order carries its task, whose reward the order result submits
			if (activity.sourceType == 2) {
				intent.putExtra("task_args", activity.taskArgs);
			}
			activity.context.startActivity(intent);
		} else if (activity.defaultCount == 1000) {
			Toast.makeText(activity.context, R.string.store_connecting, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.context, R.string.store_no_network, Toast.LENGTH_SHORT).show();
		}
	}
}
