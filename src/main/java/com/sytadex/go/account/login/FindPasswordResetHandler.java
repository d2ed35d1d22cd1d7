/*
 * Applies password-reset outcomes on the handler's thread: -1 maps an error code to an input-error
 * category and a toast, 4 hides progress, and 7 completes the reset by returning a result and
 * closing screens.
 */
package com.sytadex.go.account.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.setting.ChangePasswordActivity;

/**
 * 重置密码Handler
 * 
 */
public final class FindPasswordResetHandler extends Handler {
	final FindPasswordResetActivity activity;
	
	public FindPasswordResetHandler(FindPasswordResetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
	        case -1:
	        	int errcode = (Integer)msg.obj;
	        	String content = ErrorCodes.getMessage(activity.getApplicationContext(), errcode);
	            activity.showInputError(ErrorCodes.getCategory(errcode));
	            activity.showToast(content);
	            break;
	        case 4:
	        	activity.hideProgress();
	        	break;
	        case 7: {
		    		
				activity.showToast(activity.getResources().getString(StringIds.resetPasswordSuccess));
				// The result intent carries the entrance type plus every extra in activity.extras
				// and is returned with result code 2.
				Intent intent = new Intent();
				intent.putExtra("go_account_entrance_type",
						activity.entranceType);
				intent.putExtras(activity.extras);
				activity.setResult(2,
						intent);
				
				// Also finishes any ChangePasswordActivity known under its class name, then this
				// screen itself.
				FindPasswordResetActivity.finishActivityByName(ChangePasswordActivity.class.getName());
				activity.finish();
				break;
			}
	        default:
	            break;
		}
	}
	
}
