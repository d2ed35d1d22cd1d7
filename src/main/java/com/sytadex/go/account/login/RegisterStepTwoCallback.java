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
	      
			// Only result 1 counts as success. Message 4 follows on both paths and runs after 5.
			if(result == 1){
				activity.handler.sendEmptyMessage(5);
			} else {
				RegisterSteptwoActivity.handleFailure(activity, functionId, result);
			}
			activity.handler.sendEmptyMessage(4);
			break;
		}
		case -1000:

			RegisterSteptwoActivity.onRequestFinished(activity);
			RegisterSteptwoActivity.showMessage(activity, ErrorCodes.getMessage(activity.getApplicationContext(), 
					result));
			break;
		case 30:{
            
			// -21 means the nickname is taken; the handler shows it as message 11.
			if ( result == -21 ) {
				Message msg = activity.handler.obtainMessage(11);
				msg.arg1 = result;
				activity.handler.sendMessage(msg);
			} else if ( result == -1000 ) {
				RegisterSteptwoActivity.onRequestFinished(activity);
				RegisterSteptwoActivity.showMessage(activity, ErrorCodes.getMessage(activity.getApplicationContext(), result));
			} else if ( result == 1 && objs[0] != null && objs[0] instanceof JSONObject ) {

				// On success the account manager is updated before message 12 opens the success
				// screen.
				activity.accountManager.setBindMobile(1);
				activity.accountManager.setRegisterStatus(activity.accountManager.getStatusCode());
				activity.accountManager.setUsername(activity.accountManager.getOpenId());
				activity.accountManager.setPetname(activity.accountManager.getDisplayName());
				activity.accountManager.setAvatarUrl(activity.phoneNumber);
				// Falls back to the phone number as the nickname.
				if(activity.nickInput != null && !"".equals(activity.nickInput.getText())){
					activity.accountManager.setNickName(activity.nickInput.getText());
				}else{
					activity.accountManager.setNickName(activity.phoneNumber);
				}
				
				Message msg = activity.handler.obtainMessage(12);
				msg.arg1 = result;
				activity.handler.sendMessage(msg);
				
			}
			
			// Other results for function 30 send no message.
			break;
		}
		
		default:

			// Any other function id is treated as a failure, followed by request-done message 4.
			RegisterSteptwoActivity.handleFailure(activity, functionId, result);
			activity.handler.sendEmptyMessage(4);
			break;
		}
	}
	
	
}
