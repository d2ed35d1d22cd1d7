/*
 * On the next click, checks the phone number format: a valid number requests an SMS code and
 * disables the button until the handler gets a reply, while an invalid one reports error 105
 * through the activity.
 */
package com.sytadex.go.account.login;

import android.view.View;

import com.go.util.InputUtils;
import com.sytadex.go.account.IdRes;

/**
 * 注册第一步: 输入手机号码 获取验证码
 *
 */
public final class RegisterStepOneSubmitListener implements View.OnClickListener {
	final RegisterSteponeActivity activity;
	
	public RegisterStepOneSubmitListener(RegisterSteponeActivity activity) {
		this.activity = activity; 
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.register_next_button) {

			if(InputUtils.isValidPhone(activity.phoneInput.getText()
					.toString())){
				activity.requestSmsCode();
				// The step-one handler makes the button clickable again on success (code 5) or on
				// an SMS-function error.
				activity.nextButton.setClickable(false);

				InputUtils.hideKeyboard(activity);
			}else{

				// The button stays clickable on this path, since it was not disabled.
				activity.sendErrorMessage(-1, 105);
			}
		}
	}
	
}
