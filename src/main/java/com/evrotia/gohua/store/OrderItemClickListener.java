/*
 * Opens the order-tracking screen for one order row, passing its order and goods IDs. The
 * adapter's shared click lock is set on the first click and stays set until
 * OrderRecordsAdapter.unlockClicks runs, so taps on any row are ignored meanwhile.
 */
package com.evrotia.gohua.store;

import android.content.Intent;
import android.view.View;

import com.evrotia.gohua.store.data.OrderRecord;

final class OrderItemClickListener implements View.OnClickListener {

	final OrderRecordsAdapter adapter;

	final OrderRecord item;

	OrderItemClickListener(OrderRecordsAdapter adapter, OrderRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.mClickLocked) {
			return;
		} else {
			adapter.mClickLocked = true;
		}
		Intent intent = new Intent(adapter.mContext, TrackOrdersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("orderid", item.orderId);
		intent.putExtra("goodid", item.goodsId);
		adapter.mContext.startActivity(intent);
	}
}
