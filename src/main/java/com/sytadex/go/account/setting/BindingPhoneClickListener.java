/*
 * Handles taps on the confirm and next buttons of BindingPhoneActivity. Each checks the phone text
 * first, then either submits phone and code through accountManager or requests a code, and shows
 * progress in both cases.
 */
package com.sytadex.go.account.setting;

import android.view.View;

import com.sytadex.go.account.IdRes;
import com.go.util.InputUtils;

public final class BindingPhoneClickListener implements View.OnClickListener {
    
    final BindingPhoneActivity activity;

    public BindingPhoneClickListener(BindingPhoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // An invalid phone on this button skips the request and drops out of the if to the shared
        // error call at the end, with result -1 and errno 105; the next button does the same.
        if (id == IdRes.confirmButton) {
            if (InputUtils.isValidPhone(
                    activity.phoneInput.getText().toString())) {

                activity.accountManager.requestWithFlag(
                        activity.phoneInput.getText().toString(),
                        activity.codeInput.getText().toString(),
                        false,
                        activity.smsCallback);

                BindingPhoneActivity.showProgress(activity);
                return;
            }
        } else {
            // Taps on any other view, or on next while a countdown runs, return with no effect and
            // no error.
            if (id != IdRes.nextButton
                    || activity.accountManager.isCountdownRunning()) {
                return;
            }
            if (InputUtils.isValidPhone(
                          activity.phoneInput.getText().toString())) {
	        	BindingPhoneActivity.requestCode(activity);
	            activity.nextButton.setClickable(false);
	            BindingPhoneActivity.showProgress(activity);

	            InputUtils.hideKeyboard(activity);
	            return;
	        }
        }
        // 手机号无效
        BindingPhoneActivity.sendErrorMessage(activity, -1, 105);
    }
}
