/*
 * Finishes the FeedbackActivity it was built with whenever the view it is attached to is clicked.
 */
package com.evrotia.gohua.home;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	CloseClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
