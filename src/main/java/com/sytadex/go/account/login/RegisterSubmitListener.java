/*
 * Checks the registration form on submit and, when it passes, shows progress, hides the keyboard
 * and sends the request with activity.callback receiving the reply. Checks run in order and stop
 * at the first failure, each with its own toast and field error mark. A statistic is sent on every
 * submit click, whether or not the checks passed.
 */
package com.sytadex.go.account.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.go.util.InputUtils;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.StringIds;

/**
 * 注册提交侦听器
 *
 */
public final class RegisterSubmitListener implements View.OnClickListener {
	final RegisterActivity activity;
	
	public RegisterSubmitListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.register_submit) {
			// A username that passes the phone-number check is refused with the username-format
			// message.
			if (InputUtils.isValidPhone(activity.confirmInput
					.getText().toString())) {
				String errmsg = activity.getString(StringIds.usernameFormatError);
				activity.showToast(errmsg);
				activity.confirmInput.showError();
			} else if(InputUtils.measureLength(activity.confirmInput
					.getText().toString()) > 16.0){
				String errmsg = activity.getString(StringIds.usernameTooLong);
				activity.showToast(errmsg);
				activity.confirmInput.showError();
			} else if (InputUtils.measureLength(activity.passwordInput.getText().toString()) > 20.0
					|| InputUtils.measureLength(activity.passwordInput.getText().toString()) < 6.0) {
				String errmsg = activity.getString(StringIds.passwordLengthError);
				activity.showToast(errmsg);
				activity.passwordInput.showError();
			} else {
				activity.showProgress();
				// The soft keyboard is hidden using the clicked view's window token.
				InputMethodManager imm = 
						(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// requestLogin receives the password field's text first and the username string
				// second.
				activity.accountManager.requestLogin(activity.passwordInput.getText(), 
						activity.confirmInput.getText().toString(),
						activity.callback);
				
			}
			// This is sent after the whole if-chain, so failed checks are counted too.
			StatsReporter.sendStatistic(activity, "-1", "signup", 1, "101", 0, "-1", 0);
		}
	}
	
}
