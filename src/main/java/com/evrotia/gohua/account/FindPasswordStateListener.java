/*
 * Recomputes which find-password buttons are clickable from the current inputs, for both the
 * e-mail layout and the phone layout. Each part runs only once its input field exists.
 */
package com.evrotia.gohua.account;

import com.sytadex.go.account.widget.ActionCallback;

final class FindPasswordStateListener implements ActionCallback {
    final FindPasswordActivity activity;
    
    FindPasswordStateListener(FindPasswordActivity a) {
        this.activity = a;
    }
    
    FindPasswordStateListener(FindPasswordActivity a, byte ignored) {
        this(a);
    }
    
    @Override
    public final void onAction() {
        if (this.activity.enEmailText != null) {
            if (this.activity.enEmailText.isInputEmpty()) {
                this.activity.enSubmitButton.setClickable(false);
            } else {
                this.activity.enSubmitButton.setClickable(true);
            }
        }
        if (this.activity.cnPhoneText != null) {
            boolean tmp1 = this.activity.cnPhoneText.isInputEmpty();
            // cnCodeText is read whenever cnPhoneText exists, so both fields must be created
            // together.
            boolean tmp2 = this.activity.cnCodeText.isInputEmpty();
            // Send-code needs a phone number and no running countdown; for example, with a phone
            // entered and the countdown running, it stays unclickable. Submit needs both phone and
            // code.
            if (!this.activity.accountManager.isCountdownRunning() && !tmp1) {
                this.activity.cnSendCodeButton.setClickable(true);
            } else {
                this.activity.cnSendCodeButton.setClickable(false);
            }
            if (tmp1 || tmp2) {
                this.activity.cnSubmitButton.setClickable(false);
            } else {
                this.activity.cnSubmitButton.setClickable(true);
            }
        }
    }
}
