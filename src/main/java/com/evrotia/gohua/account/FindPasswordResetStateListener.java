/*
 * Keeps the reset screen's submit button clickable only while codeEditText has text, and does
 * nothing before that input exists.
 */
package com.evrotia.gohua.account;

import com.sytadex.go.account.widget.ActionCallback;

public final class FindPasswordResetStateListener implements ActionCallback {
    final FindPasswordResetActivity activity;
    
    public FindPasswordResetStateListener(FindPasswordResetActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void onAction() {
        if (this.activity.codeEditText != null) {
            if (!this.activity.codeEditText.isInputEmpty()) {
                this.activity.submitButton.setClickable(true);
            } else {
                this.activity.submitButton.setClickable(false);
            }
        }
    }
}
