/*
 * Closes the change-phone screen on any click of the view it is attached to.
 */
package com.sytadex.go.account.setting;

import android.view.View;

final class ChangePhoneCloseListener implements View.OnClickListener {

	final ChangePhoneActivity activity;

	ChangePhoneCloseListener(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
