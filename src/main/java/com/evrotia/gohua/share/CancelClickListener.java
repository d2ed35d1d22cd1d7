/*
 * Click listener that finishes its ShareActivity. ShareActivity attaches it to the cancel button.
 */
package com.evrotia.gohua.share;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final ShareActivity activity;

	CancelClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
