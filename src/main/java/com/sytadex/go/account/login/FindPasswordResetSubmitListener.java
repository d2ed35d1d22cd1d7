/*
 * On the reset submit click, checks the new password and either sends the reset request or reports
 * the check's error code through the activity's handler.
 */
package com.sytadex.go.account.login;

import android.os.Message;
import android.view.View;

import com.go.util.StringHelper;
import com.sytadex.go.account.IdRes;

/**
 * 重置密码提交监听器
 * 
 */
public final class FindPasswordResetSubmitListener implements View.OnClickListener {
	final FindPasswordResetActivity activity;
	
	public FindPasswordResetSubmitListener(FindPasswordResetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.reset_submit) {
			// passwordStrength returns a code; 100 means accepted, and any other value is
			// forwarded unchanged as the -1 message's error code for ErrorCodes to turn into text.
			int errCode = StringHelper
					.passwordStrength(activity.passwordInput.getText().toString());
			
			// 100 表示密码校验通过
			if (errCode == 100) {	
				// The request carries the phone number, the new password and the verification code
				// held by the activity, with activity.callback receiving the reply; the progress
				// shown here is hidden when that callback posts code 4.
				activity.accountManager.requestWithThreeParams(activity.phoneNumber,
						activity.passwordInput.getText().toString(), activity.code,
						activity.callback);
				activity.showProgress();
			} else {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = errCode;
				activity.handler.sendMessage(msg);
			}
		}
	}
	
}
