/*
 * Runs the find-password screen's UI updates on the handler's thread, keyed by message.what. -1
 * shows an error category and text, 1 and 2 restore the send-code controls, 3 renders a countdown
 * tick, 4 hides progress, 5 starts the resend countdown and 6 announces the reset e-mail.
 * FindPasswordCallback and FindPasswordClickListener post these codes, and obj must be an Integer
 * for -1 and 3.
 */
package com.evrotia.gohua.account;

import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.api.ErrorCodes;
import com.evrotia.gohua.R;

final class FindPasswordHandler extends Handler {
    final FindPasswordActivity activity;
    
    FindPasswordHandler(FindPasswordActivity a) {
        this.activity = a;
    }
    
    FindPasswordHandler(FindPasswordActivity a, byte ignored) {
        this(a);
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case -1: // error
            int errorCodeA = (Integer) msg.obj;
            // The category goes to showInputError, while the raw code picks the toast text.
            final int errorCategoryA = ErrorCodes
                    .getCategory(errorCodeA);
            FindPasswordActivity.showInputError(this.activity, errorCategoryA);
            final String errorTextA = ErrorCodes.getMessage(
                    this.activity.getApplicationContext(), errorCodeA);
            FindPasswordActivity.showToast(this.activity, errorTextA);
            break;
        case 1:
            this.resetVerifyButtons();
            break;
        case 2:
            // Same as message 1, but the entered verification code is also cleared.
            this.resetVerifyButtons();
            this.activity.cnCodeText.setText("");
            break;
        case 3: // countdown tick, obj holds the seconds left
            int leftTimeC = (Integer) msg.obj;
            // Each tick locks the phone input and hides its clear button; resetVerifyButtons
            // undoes both.
            this.activity.cnPhoneText.setEditable(false);
            this.activity.cnPhoneText.setClearButtonVisible(false);
            final String resendHintStrC = activity.getResources().getString(R.string.go_account_resend_sms_text);
            final String keyHintStr = activity.getResources().getString(R.string.go_account_resend_sms_text_key);
            // The seconds are spliced in just before the key text. For example, the template
            // "AB"+key+"C" with 30 seconds left gives " AB30 "+key+"C". If the key is not found, a
            // fixed English text is used instead.
            final int i = resendHintStrC.indexOf(keyHintStr);
            if (i != (-1)) {
                final StringBuffer buff = new StringBuffer();
                String prefixStr = " " + resendHintStrC.substring(0, i);
                buff.append(prefixStr);
                buff.append(leftTimeC + " ");
                String extraStr = resendHintStrC.substring(i, resendHintStrC.length());
                buff.append(extraStr);
                this.activity.cnResendText.setText(buff);
            } else {
                String tickText = " Resend after " + leftTimeC + " second";
                this.activity.cnResendText.setText(tickText);
            }
            break;
        case 4:
            FindPasswordActivity.hideProgress(this.activity);
            break;
        case 5: // verification code sent
            FindPasswordActivity.showToast(this.activity, ErrorCodes.getMessage(activity.getApplicationContext(), 110));
            // The countdown is started with the activity's handler. The send-code button stays
            // unclickable until resetVerifyButtons re-enables it.
            this.activity.accountManager.startCountdown(this.activity.handler);
            this.activity.showCnResendHint();
            this.activity.cnSendCodeButton.setClickable(false);
            break;
        case 6: // reset e-mail sent
            FindPasswordActivity.showToast(this.activity, activity.getResources().getString(R.string.go_account_find_password_email_reset));
            break;
        
        default:
            break;
        }
    }
    
    /**
     * Returns the send-code area to its idle state: the original button text, an editable phone
     * input with its clear button, and the countdown stopped.
     */
    private void resetVerifyButtons() {
        this.activity.cnResendText.setText(activity.getResources().getString(R.string.go_account_register_check_button));
        this.activity.cnPhoneText.setEditable(true);
        this.activity.cnPhoneText.setClearButtonVisible(true);
        // The send-code button is re-enabled only when a phone number is present; with an empty
        // input it keeps its previous clickable state.
        if (!this.activity.cnPhoneText.isInputEmpty()) {
            this.activity.cnPhoneText.setClickable(true);
            this.activity.cnSendCodeButton.setClickable(true);
        }
        this.activity.accountManager.stopCountdown();
    }
}
