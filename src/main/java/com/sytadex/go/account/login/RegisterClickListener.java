/*
 * Handles the submit and send-code buttons on registration step two. Submit checks the phone
 * number, then password strength, then nickname length, and reports the first failure as an error
 * message. If all pass, it shows progress, sends the registration request and reports a signup
 * statistic. Send-code requests a code and disables its own button.
 */
package com.sytadex.go.account.login;

import com.go.util.InputUtils;
import com.go.util.StringHelper;
import android.util.Log;
import android.view.View;

import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.StatsReporter;

/**
 * 注册登录页面点击事件监听器。
 */
public final class RegisterClickListener implements View.OnClickListener{
	final RegisterSteptwoActivity activity;
	
	public RegisterClickListener(RegisterSteptwoActivity registerSteptwoActivity) {
		this.activity = registerSteptwoActivity;
	}
	@Override
	public final void onClick(View v) {
		int viewId = v.getId();
	
		int resultNumber;
		if (viewId == IdRes.register_submit_button) {
			if (InputUtils.isValidPhone(activity.mPhoneNumber)) {
				// passwordStrength must return exactly 100; any other value reports error 101.
				if (((resultNumber = StringHelper.passwordStrength(activity.mPasswordInput.getText()))) != 100) {
					activity.sendErrorMessage(-1, 101);
				} else {
					// A nickname longer than 8 characters maps to 101 and reports error 106. For
					// example, 9 characters fails and 8 passes.
					resultNumber = activity.nicknameInput.getText().length() > 8 ? 101
							: 100;
					if (resultNumber != 100) {
						activity.sendErrorMessage(-1, 106);

					} else {
						activity.showProgress();
						if(activity.changePhone){
							activity.mAccountManager.registerByPhone(activity.mPhoneNumber, activity.mCodeInput.getText(),
									activity.mPasswordInput.getText(),activity.nicknameInput != null ? activity.nicknameInput.getText().trim() : "", activity.reqListener);
						}else{
							activity.mAccountManager.registerByPhone(activity.mPhoneNumber, activity.mCodeInput.getText(),
									activity.mPasswordInput.getText(),activity.nicknameInput != null ? activity.nicknameInput.getText().trim() : "", activity.reqListener);
						}
						
						StatsReporter.sendStatistic(
								activity,
								"-1",
								"signup",
								1, "101", 0, "-1", 0);
					}

				}
			}else{
				activity.sendErrorMessage(-1, 105);
				Log.i("TAG", "手机号码错误" + 105);
			}
		} else if (viewId == IdRes.register_send_code_button) {
			if (InputUtils.isValidPhone(activity.mPhoneNumber)!= false) {
				activity.requestVerifyCode();
				
				// Disabled right after the request. The state updater makes it clickable again
				// once the countdown is no longer running.
				activity.mSendCodeButton.setClickable(false);
				
				InputUtils.hideKeyboard(activity);
			} else {
				activity.sendErrorMessage(-1, 105);
			}
		} 
	}
}
