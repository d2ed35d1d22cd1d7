package com.evrotia.gohua.account;

import com.sytadex.go.account.widget.ActionCallback;

/**
 * Send-code needs a phone number and no running countdown. Submit needs both phone and password to
 * be non-empty.
 */
final class BindingTextWatcher implements ActionCallback {
	final BindingPhoneActivity activity;
	
	private BindingTextWatcher(final BindingPhoneActivity activity) {
		this.activity = activity;
	}

	BindingTextWatcher(final BindingPhoneActivity activity, final byte marker) {
		this(activity);
	}

	@Override
	public final void onAction() {
		// May fire before the activity has assigned its fields, so it returns until both exist.
		if (activity.phoneEditText == null || activity.passwordEditText == null) {
			return;
		}
		if (!activity.phoneEditText.isEmpty2()) {// 輸入手機號
			if (activity.accountManager.isCountdownRunning()) {
				activity.sendCodeButton.setClickable(false);
			} else {
				activity.sendCodeButton.setClickable(true);
			}
			if (!activity.passwordEditText.isEmpty2()) {
				activity.submitButton.setClickable(true);
			} else {
				activity.submitButton.setClickable(false);
			}
		} else {
			activity.sendCodeButton.setClickable(false);
			activity.submitButton.setClickable(false);
		}
	}
}
