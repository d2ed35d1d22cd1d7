/*
 * Makes the register submit button clickable only when both the username field (confirmInput) and
 * the password field hold text, re-checked on each input action callback.
 */
package com.sytadex.go.account.login;

import com.sytadex.go.account.widget.ActionCallback;

/**
 * 注册输入监听器
 *
 */
final class RegisterInputListener implements ActionCallback {
	final RegisterActivity activity;
	
	RegisterInputListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAction() {
		// Nothing changes until both fields exist.
		if (activity.confirmInput != null && activity.passwordInput != null) {
			if (activity.confirmInput.isInputEmpty() || activity.passwordInput.isInputEmpty()) {
				activity.submitButton.setClickable(false);
			} else {
				activity.submitButton.setClickable(true);
			}
		}
	}
}
