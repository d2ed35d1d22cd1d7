/*
 * Enables submit only while both the password and confirm fields hold text, and disables it
 * otherwise. If either field is null, nothing changes.
 */
package com.sytadex.go.account.setting;

import com.sytadex.go.account.widget.ActionCallback;

public final class PasswordInputWatcher implements ActionCallback {

	final ChangePasswordActivity activity;

	public PasswordInputWatcher(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		if (null != activity.passwordInput && null != activity.confirmPasswordInput) {
			if (!activity.passwordInput.isInputEmpty() && !activity.confirmPasswordInput.isInputEmpty()) {
				activity.submitButton.setClickable(true);
			} else {
				activity.submitButton.setClickable(false);
			}
		}
	}

}
