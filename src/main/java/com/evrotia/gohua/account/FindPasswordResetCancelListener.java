/*
 * Finishes the reset-password activity on click, with no result set here, returning to the screen
 * that started it.
 */
package com.evrotia.gohua.account;

import android.view.View;

final class FindPasswordResetCancelListener implements View.OnClickListener {
    final FindPasswordResetActivity activity;
    
    FindPasswordResetCancelListener(FindPasswordResetActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
