/*
 * Keeps the next button clickable only when a phone number has been entered and no resend
 * countdown is running, so a new code cannot be requested during the countdown.
 */
package com.sytadex.go.account.login;

import com.sytadex.go.account.widget.ActionCallback;

/**
 * 注册第一步输入监听器
 *
 */
final class RegisterStepOneInputListener implements ActionCallback {
	final RegisterSteponeActivity activity;
	
	RegisterStepOneInputListener(RegisterSteponeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAction() {
		if(activity.phoneInput != null){
			if(activity.phoneInput.isInputEmpty() || activity.accountManager.isCountdownRunning()){
				activity.nextButton.setClickable(false);
			} else {
				activity.nextButton.setClickable(true);
			}
		}
	}
}
