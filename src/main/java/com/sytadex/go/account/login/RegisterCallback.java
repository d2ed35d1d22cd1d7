/*
 * Interprets the register reply (function 1) and forwards the outcome to RegisterHandler: 11 for a
 * taken username, 12 for success, and the activity's error path otherwise. On success the login
 * data is applied to the account manager and the user id and access token are copied into activity
 * fields that the handler later puts on the next intent.
 */
package com.sytadex.go.account.login;

import android.os.Message;
import android.util.Log;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.api.ResultCallback;

import org.json.JSONObject;

/**
 * 注册功能回调
 *
 */
final class RegisterCallback implements ResultCallback {
	final RegisterActivity activity;
	
	RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(long requestId, int functionId, int result, Object... objs) {
		switch (functionId) { 
		case 1:
			// -21 is routed to message 11, which the handler shows as a
			// username-already-registered error.
			if (result == -21) {
				Message msg = activity.handler.obtainMessage(11);
				msg.arg1 = result;
				activity.handler.sendMessage(msg);
			} else if (result == -1000) {
				activity.hideProgress();
				activity.showToast(ErrorCodes.getMessage(activity.getApplicationContext(), result));
			} else if (result == 1 && objs[0] != null && objs[0] instanceof JSONObject ) {
				Log.i("TAG", "objs[0] received");
				JSONObject json = (JSONObject) objs[0];
				AccountManager.applyLoginData(json, activity.accountManager);
				try{
					// The user id goes into lastClickTime and the access token into phoneNumber;
					// RegisterHandler reads these fields as change_userid and change_accesstoken.
					// If getLong throws because user_id is missing, phoneNumber is left as it was,
					// and message 12 is still sent.
					activity.lastClickTime = json.getLong("user_id");
					activity.phoneNumber = json.optString("access_token");

				}catch(Exception e){
					e.printStackTrace();
				}
				Message msg = activity.handler.obtainMessage(12);
				msg.arg1 = result;
				activity.handler.sendMessage(msg);
			} else {
				activity.sendErrorMessage(functionId, result);
			}
			break;
		default:
			// Replies for any other function id are reported as errors and followed by code 4 to
			// hide progress.
			activity.sendErrorMessage(functionId, result);
			activity.handler.sendEmptyMessage(4);
			break;
		}
	}
	
}
