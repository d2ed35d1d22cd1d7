/*
 * Recomputes which find-password submit buttons are clickable, based on whether the inputs are
 * empty and whether the countdown is running. Each input group is checked only when its field
 * exists.
 */
package com.sytadex.go.account.login;

import com.sytadex.go.account.widget.ActionCallback;

/**
 * 找回密码页面状态验证。
 */
final class FindPasswordValidator implements ActionCallback {
	final FindPasswordActivity activity;
	
	FindPasswordValidator(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		if (activity.emailInput != null) {
			if (activity.emailInput.isInputEmpty()) {
				activity.emailSubmit.setClickable(false);
			} else {
				activity.emailSubmit.setClickable(true);
			}
		}
		if (activity.phoneInput != null) {
			boolean text1 = activity.phoneInput.isInputEmpty();
			boolean text2 = activity.codeInput.isInputEmpty();
			// Example: with the phone filled in and a countdown running, phone submit is off. Code
			// submit needs both phone and code to be non-empty, whatever the countdown state.
			if(!activity.accountManager.isCountdownRunning()&&!text1){
				activity.phoneSubmit.setClickable(true);
			}else {
				activity.phoneSubmit.setClickable(false);
			}
			if (text1  || text2) {
				activity.codeSubmit.setClickable(false);
			} else {
				activity.codeSubmit.setClickable(true);
			}
		}
	}
}
