/*
 * Applies step-two registration messages to RegisterSteptwoActivity on the handler's thread. Code
 * 5 confirms that a code was sent and starts the account manager's countdown with mHandler, code 3
 * carries the seconds left and redraws the send-code button, and codes 1 and 2 stop the countdown
 * and restore the button. Code 11 reports a taken nickname, 12 reports the sign-up and opens
 * BindingPhoneSuccessActivity with the phone number and password, -1 shows an error and 4 hides
 * progress.
 */
package com.sytadex.go.account.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.setting.BindingPhoneSuccessActivity;

final class RegisterStepTwoHandler extends Handler{
	final RegisterSteptwoActivity activity;
	
	RegisterStepTwoHandler(RegisterSteptwoActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Stops the countdown, then leaves the send-code button clickable only when mPhoneNumber is
	 * neither null nor empty.
	 */
	private void refreshResendState(){
		activity.mAccountManager.stopCountdown();
		  if(activity.mPhoneNumber == null || activity.mPhoneNumber.equals("")){
        	 activity.mSendCodeButton.setClickable(false);
         }else{
        	 activity.mSendCodeButton.setClickable(true);
         }
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
        	refreshResendState();
            activity.mSendCodeButton.setText("重新发送");
            break;
        case 2:
        	refreshResendState();
	        activity.mSendCodeButton.setText("重新发送");
	        // Code 2 also clears the entered verification code.
	        activity.mCodeInput.setText("");
            break;
        // 倒计时：msg.obj 为剩余秒数
        case 3: {
        	int seconds =(Integer) msg.obj;
        	String  resendStr = activity.getResources().getString(StringIds.resendCountdown);
        	// The label is built around the localized unit word: with seconds = 45 it is a space,
        	// the template text before the unit, "45 ", then the unit and what follows it.
        	int index = -1;
        	index = resendStr.indexOf(activity.getResources().getString(StringIds.secondUnit));
        	if(-1 != index){
	        	StringBuffer buff = new StringBuffer();
	        	buff.append(" " + resendStr.substring(0, index));
	        	buff.append(seconds + " ");
	        	buff.append(resendStr.substring(index, resendStr.length()));
	        	activity.mSendCodeButton.setText(buff.toString());
        	}else {
        		// Fallback text when the template lacks the unit string.
        		activity.mSendCodeButton.setText(" Resend after " + seconds + " second");
			}
        	// The button is unclickable on every tick; within this handler only codes 1 and 2 or
        	// an SMS-function error make it clickable again.
        	activity.mSendCodeButton.setClickable(false);
            break;
        }
        
        // 昵称已存在
        case 11: {
        	// Submit is made clickable again and progress hidden before the nickname field is
        	// marked with an error.
        	activity.mSubmitButton.setClickable(true);
        	activity.hideProgress();
        	activity.nicknameInput.showError();
        	activity.showToast(activity.getString(StringIds.nicknameExists));
        	break;
        }
        case 12:{

        	Log.i("TAG","REGISTER_PHONE_BIND_RESULT");
        	StatsReporter.sendEventWithCode(activity, "signup_success", 2);
			StatsReporter.sendEventWithCode(activity, "is_band", 1);
        
        	Intent intent = new Intent(activity, BindingPhoneSuccessActivity.class);
        	intent.putExtra("openid_bind_phone_number",activity.mPhoneNumber);
        	// The password is read from the input field at this moment, so the field must still
        	// hold it when message 12 is handled.
        	intent.putExtra("openid_bind_phone_password",
        			activity.mPasswordInput.getText().toString());
        	activity.startActivity(intent);
        	activity.finish();
    		break;
        }
        
        // 请求失败：msg.obj 为错误码
        case -1:{
        	int errcode = (Integer)msg.obj;
            activity.clearCodeOnError(ErrorCodes.getCategory(errcode));
            String content = ErrorCodes.getMessage(activity.getApplicationContext(),
                    errcode);
            activity.showToast(content);
            // arg1 equal to 15 means the failure came from the SMS request, and only then is the
            // send-code button made clickable again.
            if(15 == msg.arg1){
		    	activity.mSendCodeButton.setClickable(true);

		    }
            activity.hideProgress();
            
            break;
        }
        
        case 4: {
        	activity.hideProgress();
        	break;
        }
        case 5: {
        	String content = ErrorCodes.getMessage(activity.getApplicationContext(),
                    110);//重发成功
            activity.showToast(content);
            // The countdown is given activity.mHandler as its handler.
            activity.mAccountManager.startCountdown(activity.mHandler);
            break;
        }
        
        default:
            break;
        }
    }
}
