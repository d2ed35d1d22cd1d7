/*
 * Handles the main buy button on the product detail screen, checking conditions in order: a
 * removed product (statusCode 999), no network, then a non-member, who is shown the login dialog,
 * then the page state in defaultCount. Only when the page has loaded (200) does it open the order
 * detail screen with the goods ID, entry code, tab ID and price, adding the task arguments for
 * source type 2; 1000 shows a connecting toast and any other value a no-network toast.
 */
package com.evrotia.gohua.store;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.statistic.EventReporter;

final class PrimaryOrderClickListener implements View.OnClickListener {

	final ProductDetailActivity activity;

	PrimaryOrderClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.statusCode == 999) {
			Toast.makeText(activity.context, R.string.store_removed_product, Toast.LENGTH_SHORT).show();
		} else if (!NetworkUtil.isNetworkAvailable(activity.context)) {
			Toast.makeText(activity.context, R.string.store_no_network, Toast.LENGTH_SHORT).show();
		} else if (!activity.isMember) {
			activity.showLoginDialog();
		} else if (activity.defaultCount == 200) {
			if (activity.tabId == 2) {
				// Tab 2 purchases are reported with their price before the order screen opens.
				EventReporter.getInstance(activity.context).reportWidgetBuy(activity.context, activity.price + "");
			}
			Intent intent = new Intent(activity.context, OrderDetailActivity.class);
			intent.putExtra("goodid", activity.goodsId);
			intent.putExtra("entrycode", activity.sourceType);
			intent.putExtra("tabid", activity.tabId);
			intent.putExtra("price", activity.price);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
