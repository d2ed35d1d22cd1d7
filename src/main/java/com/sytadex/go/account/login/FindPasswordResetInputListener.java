/*
 * Keeps the reset submit button clickable only while the password field holds text; the check
 * reruns each time the input widget fires its action callback.
 */
package com.sytadex.go.account.login;

import com.sytadex.go.account.widget.ActionCallback;

/**
 * 重置密码输入监听器
 *
 */
public final class FindPasswordResetInputListener implements ActionCallback {
	final FindPasswordResetActivity activity;
	
	public FindPasswordResetInputListener(FindPasswordResetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAction() {
		// If the password field does not exist yet, the button state is left unchanged.
		if(activity.passwordInput != null){
			if (!activity.passwordInput.isInputEmpty() ) {
				activity.submitButton.setClickable(true);
			} else {
				activity.submitButton.setClickable(false);
			}
		}
	}
}
