/*
 * Opens the order submission result screen with the order detail activity's good id, tab id and
 * price plus the given code and order id, submits the activity's reward task in one case, then
 * finishes the detail activity.
 */
package com.evrotia.gohua.store;

import android.content.Intent;

import com.evrotia.gohua.home.task.data.RewardManager;

class OrderDetailResultPage
{

	final OrderDetailActivity activity;

	OrderDetailResultPage(OrderDetailActivity activity) {
		this.activity = activity;
	}

	public void goResultPage(int code, int orderId)
	{
		Intent intent = new Intent(activity.context, OrderSubmitResultActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("goodid", activity.goodId);
		intent.putExtra("code", code);
		intent.putExtra("orderid", orderId);
		intent.putExtra("tabid", activity.tabId);
		intent.putExtra("price", activity.price);
		// The task is submitted only for entry code 2 with result code 1, and before the result
		// screen starts.
		if (activity.entryCode == 2 && code == 1) {
			RewardManager.INSTANCE.submitTask(activity.task, activity.context);
		}
		activity.context.startActivity(intent);
		activity.finish();
	}

	public void hide()
	{
	}

	public void show()
	{
	}
}
