/*
 * Handles the reset screen's submit click. The text of codeEditText is checked with
 * StringHelper.passwordStrength. If it is accepted, it is sent through requestWithThreeParams
 * together with the phone number and verification code, and progress is shown.
 */
package com.evrotia.gohua.account;

import android.os.Message;
import android.view.View;

import com.go.util.StringHelper;
import com.evrotia.gohua.R;

public final class FindPasswordResetClickListener implements View.OnClickListener {
    final FindPasswordResetActivity activity;
    
    public FindPasswordResetClickListener(FindPasswordResetActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.find_reset_password_submitBtn) {
            final int checkResult = StringHelper.passwordStrength(this.activity.codeEditText.getText().toString());
            if (checkResult == 100) { // password accepted
                this.activity.accountManager.requestWithThreeParams(
                        this.activity.phoneNumber, this.activity.codeEditText.getText().toString(),
                        this.activity.verifyCode, this.activity.resetCallback);
                FindPasswordResetActivity.showProgress(this.activity);
            } else {
                final Message m = new Message();
                m.what = -1;
                // Any strength result other than 100 is used directly as the error code, so the
                // handler's toast text and input marking both come from it.
                m.obj = checkResult;
                this.activity.resetHandler.sendMessage(m);
            }
        }
    }
}
