/*
 * Forwards the SMS-code reply (function 15) to the step-one handler: success posts code 5, which
 * moves the user on to step two, and a failure goes through sendErrorMessage.
 */
package com.sytadex.go.account.login;

import android.util.Log;

import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.api.ResultCallback;

/**
 * 第一步注册功能回调
 */
final class RegisterStepOneCallback implements ResultCallback {
	final RegisterSteponeActivity activity;
	
	RegisterStepOneCallback(RegisterSteponeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(long requestId, int functionId, int result, Object... objs) {
		switch (functionId) { 
		case 15:
	        // The log reads objs[0], so this path expects objs to hold at least one element.
	        Log.i("TAG", "获取短信验证码：funid："+functionId+" result:"+result+" obj"+ objs[0]);
			if(result == 1){
				activity.handler.sendEmptyMessage(5);
			} else {
				activity.sendErrorMessage(functionId, result);
			}
			break;

		// Function id -1000 shows the mapped message directly on the calling thread instead of
		// through the handler.
		case -1000:
			activity.showToast(ErrorCodes.getMessage(activity.getApplicationContext(), 
					result));
			break;
		default:
			activity.sendErrorMessage(functionId, result);
			break;
		}
	}
	
}
