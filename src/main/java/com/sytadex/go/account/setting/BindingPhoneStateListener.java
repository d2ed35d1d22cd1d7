/*
 * Recomputes which of BindingPhoneActivity's buttons accept taps from the current inputs. With no
 * phone text neither does; otherwise next follows the countdown state and confirm follows whether
 * a code was entered.
 */
package com.sytadex.go.account.setting;

import com.sytadex.go.account.widget.ActionCallback;

final class BindingPhoneStateListener implements ActionCallback {

    final BindingPhoneActivity activity;
    
    private BindingPhoneStateListener(BindingPhoneActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is unused; this constructor only delegates to the private one.
     */
    BindingPhoneStateListener(BindingPhoneActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onAction() {
        // Does nothing until both input views exist, so the buttons keep their current state.
        if (activity.phoneInput != null && activity.codeInput != null) {
            if (activity.phoneInput.isInputEmpty()) {
                activity.nextButton.setClickable(false);
                activity.confirmButton.setClickable(false);
            } else {
                if (activity.accountManager.isCountdownRunning()) {
                    activity.nextButton.setClickable(false);
                } else {
                    activity.nextButton.setClickable(true);
                }
                
                if (activity.codeInput.isInputEmpty()) {
                    activity.confirmButton.setClickable(false);
                } else {
                    activity.confirmButton.setClickable(true);
                }
            }
        }
    }
}
