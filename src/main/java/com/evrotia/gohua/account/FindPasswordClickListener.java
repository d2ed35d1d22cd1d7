/*
 * Dispatches the find-password screen's clicks by view ID: the e-mail submit, the send-code
 * button, the layout switch link and the phone submit. Each request it makes passes the activity's
 * callbackListener and shows progress. Input rejected locally goes to the activity's handler as
 * message -1 with an error code instead.
 */
package com.evrotia.gohua.account;

import android.os.Message;
import android.view.View;

import com.sytadex.go.account.sms.SmsReceiver;
import com.go.util.CommonUtil;
import com.go.util.InputUtils;
import com.evrotia.gohua.R;

final class FindPasswordClickListener implements View.OnClickListener {
    final FindPasswordActivity activity;
    
    FindPasswordClickListener(FindPasswordActivity a) {
        activity = a;
    }
    
    FindPasswordClickListener(FindPasswordActivity a, byte ignored) {
        this(a);
    }
    
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.find_password_en_submit_btn) {
            // Only an address accepted by CommonUtil.isEmail is sent; otherwise code 104 goes to
            // the handler, which shows its category and text.
            if (CommonUtil.isEmail(activity.enEmailText.getText().toString())) {
                activity.accountManager.requestWithUrl(activity.enEmailText.getText().toString(), activity.callbackListener);
                FindPasswordActivity.showProgress(activity);
            } else {
                final Message m = new Message();
                m.what = -1; // error
                m.obj = 104; // invalid e-mail
                activity.handler.sendMessage(m);
            }
        } else if (v.getId() == R.id.find_password_cn_sendCode_btn) {
            // Clicks while the resend countdown runs are ignored entirely, with no error message.
            if (!activity.accountManager.isCountdownRunning()) {
                if (InputUtils.isValidPhone(activity.cnPhoneText.getText().toString())) {
                    // The previous SmsReceiver is unregistered before the field is overwritten,
                    // because the old instance could not be reached afterwards.
                    if (activity.smsReceiver != null) {
                        activity.smsReceiver.unregister();
                    }
                    activity.smsReceiver = new SmsReceiver(activity, activity);
                    activity.accountManager.requestLoginByName(activity.cnPhoneText.getText().toString(), activity.callbackListener);
                    FindPasswordActivity.showProgress(activity);
                    InputUtils.hideKeyboard(activity);
                } else {
                    final Message m = new Message();
                    m.what = -1; // error
                    m.obj = 103; // invalid phone number
                    activity.handler.sendMessage(m);
                }
            }
        } else if (v.getId() == R.id.find_password_change_text) {
            FindPasswordActivity.switchLayout(activity);
        } else if (v.getId() == R.id.find_password_cn_submit_btn) {
            // There is no local check here; FindPasswordStateListener keeps this button
            // unclickable until both the phone and code fields hold text.
            activity.accountManager.checkCode(activity.cnPhoneText.getText().toString(), activity.cnCodeText.getText().toString(), activity.callbackListener);
            FindPasswordActivity.showProgress(activity);
        }
    }
}
