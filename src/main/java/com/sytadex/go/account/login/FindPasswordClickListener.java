/*
 * Dispatches clicks on the find-password screen by view id: email submit, phone submit, title
 * toggle and code submit. Valid input starts an account request with the activity's callback and
 * shows the countdown. Invalid input posts message -1 with code 104 for email or 103 for phone.
 */
package com.sytadex.go.account.login;

import com.go.util.InputUtils;
import android.os.Message;
import android.view.View;

import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.sms.SmsReceiver;

/**
 * 找回密码界面点击事件监听器。
 */
final class FindPasswordClickListener implements View.OnClickListener {
	final FindPasswordActivity activity;
	
	FindPasswordClickListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == IdRes.email_submit) {
			if (InputUtils.isValidAccount(activity.emailInput.getText().toString()) != false) {										
				activity.accountManager.requestWithUrl(activity.emailInput.getText().toString(), activity.callback);
				activity.showCountdown();
			} else {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = 104;
				activity.handler.sendMessage(msg);
			}
		} else if (v.getId() == IdRes.phone_submit){
			// Ignored while a countdown runs, so no new code can be requested until the countdown
			// ends.
			if (!activity.accountManager.isCountdownRunning()) {
				if (InputUtils.isValidPhone(activity.phoneInput.getText().toString())) {
					// 动态注册短信广播接收器并设置监听器
					if (activity.smsReceiver != null) {
						// Any earlier receiver is unregistered before a new one is created, so
						// only one stays registered.
						activity.smsReceiver.unregister();
					}
					activity.smsReceiver = new SmsReceiver(activity, activity);
				
					activity.accountManager.requestLoginByName(activity.phoneInput.getText().toString(), activity.callback);
					activity.showCountdown();
					
					InputUtils.hideKeyboard(activity);
				} else {
					Message msg = new Message();
					msg.what = -1;
					msg.obj = 103;
					activity.handler.sendMessage(msg);
				}
			}
		} else if (v.getId() == IdRes.title_text) {
			activity.switchFindType();			
		} else if (v.getId() == IdRes.code_submit) {
			// There is no input check here; the validator keeps this button unclickable while the
			// phone or code is empty.
			activity.showCountdown();
			activity.accountManager.checkCode(activity.phoneInput.getText().toString(), activity.codeInput.getText().toString(), activity.callback);		
		}
	}
}
