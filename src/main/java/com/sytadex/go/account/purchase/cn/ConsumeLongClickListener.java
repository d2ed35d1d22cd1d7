/*
 * Swallows long presses on the recharge WebView by returning true, so no default long-click
 * handling runs.
 */
package com.sytadex.go.account.purchase.cn;

import android.view.View;

final class ConsumeLongClickListener implements View.OnLongClickListener {
	final RechargeWebActivity activity;

	ConsumeLongClickListener(RechargeWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
