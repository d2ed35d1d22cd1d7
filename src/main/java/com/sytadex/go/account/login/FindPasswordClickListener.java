package com.sytadex.go.account.login;

import android.os.Message;
import android.view.View;

import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.sms.SmsReceiver;
import com.go.util.InputUtils;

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
		if (v.getId() == IdRes.find_password_next_button) {
			if (InputUtils.isValidAccount(activity.accountInput.getText().toString()) != false) {										
				activity.accountManager.requestAccountCheck(activity.accountInput.getText().toString(), activity.resetMode);
				activity.showCountdown();
			} else {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = 104;
				activity.handler.sendMessage(msg);
			}
		} else if (v.getId() == IdRes.find_password_send_code_button){
			if (!activity.accountManager.isCountdownRunning()) {
				if (InputUtils.isValidPhone(activity.phoneInput.getText().toString())) {
					// 动态注册短信广播接收器并设置监听器
					activity.smsReceiver = new SmsReceiver(activity, activity);
				
					activity.accountManager.requestPhoneCode(activity.phoneInput.getText().toString(), activity.resetMode);
					activity.showCountdown();
					
					InputUtils.hideKeyboard(activity);
				} else {
					Message msg = new Message();
					msg.what = -1;
					msg.obj = 103;
					activity.handler.sendMessage(msg);
				}
			}
		} else if (v.getId() == IdRes.find_password_step_button) {
			activity.showStep();			
		} else if (v.getId() == IdRes.find_password_submit_button) {
			activity.showCountdown();
			activity.accountManager.requestResetPassword(activity.phoneInput.getText().toString(), activity.codeInput.getText().toString(), activity.resetMode);		
		}
	}
}
