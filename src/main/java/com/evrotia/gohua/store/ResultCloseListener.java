/*
 * Closes the order submit result activity when the view it is attached to is clicked.
 */
package com.evrotia.gohua.store;

import android.view.View;

final class ResultCloseListener implements View.OnClickListener {

	final OrderSubmitResultActivity activity;

	ResultCloseListener(OrderSubmitResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
