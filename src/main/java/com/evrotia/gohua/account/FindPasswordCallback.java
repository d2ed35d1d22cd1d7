/*
 * Routes account results for the find-password screen onto the activity's handler. A success for
 * function 21 or 15 becomes message 6 or 5, a success for 22 opens FindPasswordResetActivity, and
 * result -7 for function 7 leads to a bind request with the entered e-mail. Failures become
 * message -1 with the result code as obj, and every call then schedules message 4 one second later
 * to hide progress.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.os.Message;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.api.ResultCallback;

final class FindPasswordCallback implements ResultCallback {
    final FindPasswordActivity activity;
    
    FindPasswordCallback(FindPasswordActivity a) {
        activity = a;
    }
    
    FindPasswordCallback(FindPasswordActivity a, byte ignored) {
        this(a);
    }
    
    @Override
    public final void onResult(long reqId, int functionId, int newLevel, Object... args) {
        // FindPasswordHandler shows message 6 as the reset-e-mail toast.
        if (functionId == 21) {
            if (newLevel == 1) {
                activity.handler.sendEmptyMessage(6);
            } else {
                final Message m = new Message();
                m.what = -1;
                m.obj = newLevel;
                activity.handler.sendMessage(m);
            }
        } else if (functionId == 15) {
            if (newLevel == 1) {
                activity.handler.sendEmptyMessage(5);
            } else {
                final Message m = new Message();
                m.what = -1;
                m.obj = newLevel;
                activity.handler.sendMessage(m);
            }
        } else if (functionId == 22) {
            if (newLevel == 1) {
                // The phone stored in UserInfoManager is trimmed; the intent extra keeps the raw text.
                UserInfoManager.getInstance().savePhone(activity.cnPhoneText.getText().trim());
                AccountManager.getInstance(activity);
                final Intent intent = new Intent(activity, FindPasswordResetActivity.class);
                intent.putExtra("phoneNumber", activity.cnPhoneText.getText().toString());
                intent.putExtra("code", activity.cnCodeText.getText().toString());
                intent.putExtra("go_account_entrance_type", activity.entranceType);
                if (activity.extras != null) {
                    intent.putExtras(activity.extras);
                }
                // entranceType doubles as the request code; this screen stays until the result
                // comes back in onActivityResult.
                activity.startActivityForResult(intent, activity.entranceType);
            } else {
                final Message m = new Message();
                m.what = -1;
                m.obj = newLevel;
                activity.handler.sendMessage(m);
            }
        } else if (functionId == 7) {
            // For function 7, a -7 result leads on to requestBind with the e-mail text and the
            // same callback listener; any other result is reported with the fixed code -19 rather
            // than the result itself.
            if (newLevel == -7) {
                activity.accountManager.requestBind(activity.enEmailText.getText().toString(), activity.callbackListener);
            } else {
                final Message m = new Message();
                m.what = -1;
                m.obj = -19;
                activity.handler.sendMessage(m);
            }
        }
        
        // This runs for every functionId, including ones matched by no branch above, so the
        // progress shown by the click listener is hidden after a failure as well.
        activity.handler.sendEmptyMessageDelayed(4, 1000L);
    }
}
