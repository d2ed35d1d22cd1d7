/*
 * Routes step-two registration replies to the activity's handler. Function 15 (sending the SMS
 * code again) posts 5 on success, and function 30 (registering with the phone) posts 11 for a
 * taken nickname or 12 on success. Other ids and other results go through sendErrorMessage. On a
 * function-30 success it first copies values into the account manager from the activity and from
 * the manager's own getters.
 */
package com.sytadex.go.account.login;

import android.os.Message;
import android.util.Log;

import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.api.ResultCallback;

import org.json.JSONObject;

/**
 * 第二步注册功能回调
 */
final class RegisterStepTwoCallback implements ResultCallback {
	final RegisterSteptwoActivity activity;
	
	RegisterStepTwoCallback(RegisterSteptwoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(long requestId, int functionId, int result, Object... objs) {
		switch (functionId) { 
		case 15:{
			 Log.i("TAG", "获取短信验证码：funid："+functionId+" result:"+result+" obj"+ objs[0]);
	      
			if(result == 1){
				activity.mHandler.sendEmptyMessage(5);
			} else {
				activity.sendErrorMessage(functionId, result);
			}
			// Code 4 follows either outcome of the SMS request, so progress is hidden.
			activity.mHandler.sendEmptyMessage(4);
			break;
		}
		case -1000:

			activity.hideProgress();
			activity.showToast(ErrorCodes.getMessage(activity.getApplicationContext(), 
					result));
			break;
		case 30:{
            
			// -21 becomes message 11, which the handler shows as a nickname-already-exists error.
			if ( result == -21 ) {
				Message msg = activity.mHandler.obtainMessage(11);
				msg.arg1 = result;
				activity.mHandler.sendMessage(msg);
			} else if ( result == -1000 ) {
				activity.hideProgress();
				activity.showToast(ErrorCodes.getMessage(activity.getApplicationContext(), result));
			} else if ( result == 1 && objs[0] != null && objs[0] instanceof JSONObject ) {

				// The account manager is updated before message 12 is posted: mobile bound,
				// register status from its status code, username from the open id, pet name from
				// the display name and avatar url set to mPhoneNumber.
				activity.mAccountManager.setBindMobile(1);
				activity.mAccountManager.setRegisterStatus(activity.mAccountManager.getStatusCode());
				activity.mAccountManager.setUsername(activity.mAccountManager.getOpenId());
				activity.mAccountManager.setPetname(activity.mAccountManager.getDisplayName());
				activity.mAccountManager.setAvatarUrl(activity.mPhoneNumber);
				// A missing nickname field, or text equal to "", falls back to mPhoneNumber as the
				// nickname.
				if(activity.nicknameInput != null && !"".equals(activity.nicknameInput.getText())){
					activity.mAccountManager.setNickName(activity.nicknameInput.getText());
				}else{
					activity.mAccountManager.setNickName(activity.mPhoneNumber);
				}
				
				Message msg = activity.mHandler.obtainMessage(12);
				msg.arg1 = result;
				activity.mHandler.sendMessage(msg);
				
			} else {
				// any other result is shown as an error, which also ends the progress
				activity.sendErrorMessage(functionId, result);
			}
			break;
		}
		
		default:

			// Unknown function ids report the error and also hide progress through code 4.
			activity.sendErrorMessage(functionId, result);
			activity.mHandler.sendEmptyMessage(4);
			break;
		}
	}
	
	
}
