/*
 * Closes the change-password screen when the view is clicked, whichever view it is.
 */
package com.sytadex.go.account.setting;

import android.view.View;

final class ChangePasswordCloseListener implements View.OnClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordCloseListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
