/*
 * Applies login outcomes on the handler's thread. -1 shows the error text for the code in obj.
 * 1007 broadcasts "need_to_refresh_ui", shows the text for code 0 and closes the login screen.
 * 1008 hides progress.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.api.ErrorCodes;

final class LoginHandler extends Handler {
    final LoginActivity activity;
    
    LoginHandler(LoginActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case -1: // error
            int errorCode = (Integer) msg.obj;
            String errorText = ErrorCodes.getMessage(this.activity.getApplicationContext(), errorCode);
            // Unlike the find-password handlers, errors here only produce a toast; no input is
            // marked.
            this.activity.showToast(errorText);
            break;
        
        case 1007: // logged in
            final Intent localIntent = new Intent("need_to_refresh_ui");
            this.activity.sendBroadcast(localIntent);
            final String loginSuccessText = ErrorCodes.getMessage(this.activity.getApplicationContext(), 0);
            this.activity.showToast(loginSuccessText);
            this.activity.finish();
            break;
        
        case 1008:
            LoginActivity.hideProgress(this.activity);
            break;
        
        default:
            break;
        }
    }
}
