/*
 * Clears the phone field's hint while it has focus, and restores the same hint text LoginView sets
 * initially when focus leaves.
 */
package com.evrotia.gohua.account;

import android.view.View;

final class LoginPhoneFocusListener implements View.OnFocusChangeListener {
    final LoginView loginView;
    
    LoginPhoneFocusListener(LoginView v) {
        this.loginView = v;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.loginView.phoneInput.setHint(hasFocus ? "" : "\u624b\u673a\u53f7");
    }
}
