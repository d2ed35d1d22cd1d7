/*
 * Gives the login screen's text links press feedback: the text turns the login button's red on
 * touch down and back to white on release.
 */
package com.evrotia.gohua.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class LoginTouchListener implements View.OnTouchListener {
    final LoginView loginView;
    
    private LoginTouchListener(LoginView v) {
        this.loginView = v;
    }
    
    LoginTouchListener(LoginView v, byte ignored) {
        this(v);
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((TextView) v).setTextColor(0xffc61434);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            ((TextView) v).setTextColor(0xffffffff);
        }
        
        // Returning false leaves the event unconsumed, so the click listener set on the same view
        // still fires.
        return false;
    }
}
