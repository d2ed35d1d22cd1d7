/*
 * Applies reset-screen outcomes on the handler's thread: -1 shows an error category and toast, 4
 * hides progress, and 7 completes the flow. On success it returns result code 2, with the entrance
 * type and extras, to the activity that started this screen; FindPasswordCallback starts it with
 * entranceType as the request code.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.api.ErrorCodes;
import com.evrotia.gohua.R;

public final class FindPasswordResetHandler extends Handler {
    final FindPasswordResetActivity activity;
    
    public FindPasswordResetHandler(FindPasswordResetActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case -1: // error
            int errorCode = (Integer) msg.obj;
            String errorText = ErrorCodes.getMessage(activity.getApplicationContext(), errorCode);
            final int errorCategory = ErrorCodes.getCategory(errorCode);
            FindPasswordResetActivity.showInputError(activity, errorCategory);
            FindPasswordResetActivity.showToast(activity, errorText);
            break;
        
        case 4:
            FindPasswordResetActivity.hideProgress(activity);
            break;
        
        case 7: // password reset succeeded
            FindPasswordResetActivity.showToast(activity, activity.getResources().getString(R.string.go_account_find_password_reset_success));
            final Intent intent = new Intent();
            intent.putExtra("go_account_entrance_type", activity.entranceType);
            intent.putExtras(activity.extras);
            // The result must be set before finish() so that the caller's onActivityResult
            // receives it.
            activity.setResult(2, intent);
            // The logout-flag broadcast is sent before ChangePasswordActivity is closed and this
            // screen closes.
            activity.sendBroadcast(new Intent("action_send_goaccount_logout_flag"));
            FindPasswordResetActivity.finishActivityByName(ChangePasswordActivity.class.getName());
            activity.finish();
            break;
        
        default:
            break;
        }
    }
}
