/*
 * Recomputes whether the send-code and submit buttons of registration step two are clickable. It
 * runs whenever the code or password input calls its listener.
 */
package com.sytadex.go.account.login;

import com.sytadex.go.account.widget.ActionCallback;

/**
 * 注册页面状态更新。
 */
final class RegisterStateUpdater implements ActionCallback {
	final RegisterSteptwoActivity activity;
	
	RegisterStateUpdater(RegisterSteptwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		// Returns with no change until the phone and both inputs are set, because onCreate assigns
		// them after constructing this updater.
		if (activity.mPhoneNumber == null || activity.mCodeInput == null || activity.mPasswordInput == null) {
			return;
		}
		if (activity.mPhoneNumber != null && !activity.mPhoneNumber.equals("")) {
			if (activity.mAccountManager.isCountdownRunning()) {
				activity.mSendCodeButton.setClickable(false);
			} else {
				activity.mSendCodeButton.setClickable(true);
			}
		} else {
			// An empty phone disables both buttons, whatever the inputs hold.
			activity.mSendCodeButton.setClickable(false);
			activity.mSubmitButton.setClickable(false);
			return;
		}
		if (activity.mCodeInput.isInputEmpty() || activity.mPasswordInput.isInputEmpty()) {
			activity.mSubmitButton.setClickable(false);
		} else {
			activity.mSubmitButton.setClickable(true);
		}
	}
}
