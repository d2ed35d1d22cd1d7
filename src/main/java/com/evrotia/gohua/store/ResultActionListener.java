/*
 * Handles the action button on the order submit result screen: with result code 1 it opens order
 * tracking for the order and goods IDs, otherwise it reopens the product detail for the goods ID.
 * Either way the result activity then finishes.
 */
package com.evrotia.gohua.store;

import android.content.Intent;
import android.view.View;

final class ResultActionListener implements View.OnClickListener {

	final OrderSubmitResultActivity activity;

	ResultActionListener(OrderSubmitResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.code == 1) {
			Intent intent = new Intent(activity.context, TrackOrdersActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("goodid", activity.goodId);
			intent.putExtra("orderid", activity.orderId);
			activity.context.startActivity(intent);
		} else {
			Intent intent = new Intent(activity.context, ProductDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("goodid", activity.goodId);
			activity.context.startActivity(intent);
		}
		activity.finish();
	}
}
