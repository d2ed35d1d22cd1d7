/*
 * Enables the change-password submit button only while both the old and new password inputs hold
 * text, and changes nothing until both input fields exist.
 */
package com.evrotia.gohua.account;

import com.sytadex.go.account.widget.ActionCallback;

public final class ChangePasswordStateListener implements ActionCallback {
    final ChangePasswordActivity activity;
    
    public ChangePasswordStateListener(ChangePasswordActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void onAction() {
        // Before both inputs are created, the button keeps whatever clickable state it already
        // had.
        if (this.activity.oldPasswordText != null && this.activity.newPasswordText != null) {
            if (this.activity.oldPasswordText.isInputEmpty() || this.activity.newPasswordText.isInputEmpty()) {
                this.activity.submitButton.setClickable(false);
            } else {
                this.activity.submitButton.setClickable(true);
            }
        }
    }
}
