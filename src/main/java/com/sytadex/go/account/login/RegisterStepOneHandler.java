/*
 * Handles step-one messages on the handler's thread. Code -1 shows the error and, when it came
 * from the SMS request, makes the next button clickable again; code 5 confirms that the code was
 * sent and opens RegisterSteptwoActivity with the entered phone number, then closes this screen.
 */
package com.sytadex.go.account.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sytadex.go.account.api.ErrorCodes;

final class RegisterStepOneHandler extends Handler{
	final RegisterSteponeActivity activity;
	
	RegisterStepOneHandler(RegisterSteponeActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		// 请求失败：msg.obj 为错误码
		case -1:
	    {
	    	int errcode = (Integer)msg.obj;
	    	activity.showInputError(ErrorCodes.getCategory(errcode));
            String content = ErrorCodes.getMessage(activity.getApplicationContext(), errcode);
            activity.showToast(content);
		    // arg1 is compared with 15, the SMS-code function id; only then is the next button,
		    // disabled by RegisterStepOneSubmitListener when it sent the request, made clickable
		    // again.
		    if(15 == msg.arg1){
		    	activity.nextButton.setClickable(true);
		    }
            break;
        }
	    case 5:
	    	String content = ErrorCodes.getMessage(activity.getApplicationContext(),
	                110);//重发成功
			activity.showToast(content);
			Log.i("TAG","--------号码请求成功----110" + "msg.arg1"+msg.arg1);
			Intent intent3 = new Intent(activity,
					RegisterSteptwoActivity.class);
			intent3.putExtra("go_account_bingdingPhone",
					activity.phoneInput.getText().toString());
	        
	        // The flag is false only when the account is verified, is not a logged-in user and
	        // fromBinding is false; for example verified, not logged in and fromBinding true gives
	        // true, as does any unverified account.
	        if( activity.accountManager.isVerified() && !activity.accountManager.isLoggedInUser()){
	        	if(!activity.fromBinding){
	        		intent3.putExtra("bingding_openid_clickregister",false);
	        	} else {
					intent3.putExtra("bingding_openid_clickregister", true);
				}
	        }else{
	        	intent3.putExtra("bingding_openid_clickregister",true);
	        }
	        
			activity.startActivity(intent3);
			// The next button is made clickable again before finishing, since the submit listener
			// disabled it.
			activity.nextButton.setClickable(true);
			activity.finish();
			break;
	    default:
	    	break;
		}
	}
}
