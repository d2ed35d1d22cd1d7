/*
 * Closes the find-password screen by finishing the activity when the view it is attached to is
 * clicked.
 */
package com.evrotia.gohua.account;

import android.view.View;

final class FindPasswordCancelListener implements View.OnClickListener {
    final FindPasswordActivity activity;
    
    FindPasswordCancelListener(FindPasswordActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
