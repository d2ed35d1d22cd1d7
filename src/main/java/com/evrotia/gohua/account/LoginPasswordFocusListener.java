/*
 * Clears the password field's hint while it has focus, and restores the same hint text LoginView
 * sets initially when focus leaves.
 */
package com.evrotia.gohua.account;

import android.view.View;

final class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginView loginView;
    
    LoginPasswordFocusListener(LoginView v) {
        this.loginView = v;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.loginView.passwordInput.setHint(hasFocus ? "" : "\u5bc6\u7801");
    }
}
