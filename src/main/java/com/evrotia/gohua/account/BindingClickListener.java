/*
 * Routes the phone-binding screen's two buttons: submit sends the phone and code for binding, and
 * send-code asks for an SMS code. Both first check the phone format and, when it fails, report
 * error 105 with funid -1 through sendResultMessage.
 */
package com.evrotia.gohua.account;

import android.view.View;

import com.go.util.InputUtils;
import com.go.util.StringUtil;
import com.evrotia.gohua.R;

public final class BindingClickListener implements View.OnClickListener {
	final BindingPhoneActivity activity;
	
	public BindingClickListener(final BindingPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		switch(v.getId()) {
			case R.id.binding_submitBtn:
				if (StringUtil.isPhoneNumber(activity.mPhoneEditText.getText().toString())) {
					// 发请求绑定手机
					activity.mAccountMgr
							.requestWithFlag(
									activity.mPhoneEditText.getText().toString(),
									activity.mVerificationCodeEditText.getText().toString(),
									false, activity.mCallback);
					// The progress shown here is hidden when BindingCallback posts message 4 to
					// the activity's handler.
					BindingPhoneActivity.showProgress(activity);
				} else {
					BindingPhoneActivity.sendResultMessage(activity, -1, 105);
				}
				break;
			case R.id.binding_sendCode_btn:
				// 避免连续获取验证码
				if (activity.mAccountMgr.isCountdownRunning()) {
					return;
				}
				if (StringUtil.isPhoneNumber(activity.mPhoneEditText.getText().toString())) {
					BindingPhoneActivity.requestVerifyCode(activity);
					// The send button stays unclickable until a handler message or the text
					// watcher makes it clickable again, so repeated taps do not fire more
					// requests.
					activity.mSendBtn.setClickable(false);
					BindingPhoneActivity.showProgress(activity);
					InputUtils.hideKeyboard(activity);
				} else {
					BindingPhoneActivity.sendResultMessage(activity, -1, 105);
				}
				break;
		}
	}
}
