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
		if (activity.accountInput != null) {
			if (activity.accountInput.isEmpty2()) {
				activity.nextButton.setClickable(false);
			} else {
				activity.nextButton.setClickable(true);
			}
		}
		if (activity.phoneInput != null) {
			boolean text1 = activity.phoneInput.isEmpty2();
			boolean text2 = activity.codeInput.isEmpty2();
			if(!activity.accountManager.isCountdownRunning()&&!text1){
				activity.resetButton.setClickable(true);
			}else {
				activity.resetButton.setClickable(false);
			}
			if (text1  || text2) {
				activity.submitButton.setClickable(false);
			} else {
				activity.submitButton.setClickable(true);
			}
		}
	}
}
