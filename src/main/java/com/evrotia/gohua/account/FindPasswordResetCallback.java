/*
 * Turns the password-reset result for function 18 into handler messages. Success with non-null
 * args posts 7, anything else posts -1 carrying the result code, and 4 then hides progress. Other
 * function IDs are ignored.
 */
package com.evrotia.gohua.account;

import android.os.Message;

import com.sytadex.go.account.api.ResultCallback;

public final class FindPasswordResetCallback implements ResultCallback {
    final FindPasswordResetActivity activity;
    
    public FindPasswordResetCallback(FindPasswordResetActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void onResult(long sequenceId, int functionId, int newLevel, Object... args) {
        switch (functionId) {
        case 18:
            if (newLevel == 1 && args != null) {
                this.activity.resetHandler.sendEmptyMessage(7);
            } else {
                Message m = new Message();
                m.what = -1;
                m.obj = newLevel;
                this.activity.resetHandler.sendMessage(m);
            }
            // This is queued after 7 or -1, so progress is hidden only after the outcome message
            // is handled.
            this.activity.resetHandler.sendEmptyMessage(4);
            break;
        
        default:
            break;
        }
    }
}
