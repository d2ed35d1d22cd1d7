/*
 * Turns message codes posted by the password-recovery flow into view updates on
 * FindPasswordActivity, reading and changing the activity's fields directly on the handler's
 * thread. Codes 1 and 2 end the resend countdown and restore the submit controls, 3 redraws the
 * seconds left, and -1 shows a failure as an input error and a toast. Code 4 hides progress, 5
 * reports that a code was sent and starts the countdown in the account manager, and 6 shows the
 * recovery result text.
 */
package com.sytadex.go.account.login;

import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;

/**
 * 信息提示Handler
 */
final class FindPasswordHandler extends Handler {
    final FindPasswordActivity activity; 
    
    FindPasswordHandler(FindPasswordActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Puts back the resend label, marks the phone button as not counting and enabled-looking, then
     * stops the account manager's countdown; because setEnabledLook(true) runs just before the
     * check, both submit buttons become clickable whenever isEnabledLook reports that value.
     */
    private void refreshViews(){
    	activity.countdownText.setText(activity.getResources().getString(StringIds.resendCode));
		activity.phoneSubmit.setCounting(true);
     	activity.phoneSubmit.setEnabledLook(true);
     	if(activity.phoneSubmit.isEnabledLook()){
     		activity.phoneSubmit.setClickable(true);
     		activity.emailSubmit.setClickable(true);
     	}
     	activity.accountManager.stopCountdown();
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        
        case 1:{
        	refreshViews();
        	break;
        }
        
        case 2:{
        	refreshViews();
        	// Code 2 additionally clears the typed verification code, so the next one has to be
        	// entered fresh.
        	activity.codeInput.setText("");
        	break;
        }
        
        // 倒计时：msg.obj 为剩余秒数
        case 3: {
        	int seconds =(Integer) msg.obj;
        	activity.phoneSubmit.setCounting(false);
    		activity.phoneSubmit.setEnabledLook(false);
        	// The label is built around the localized unit word: with seconds = 30 it becomes a
        	// space, the template text before the unit, "30 ", then the unit and whatever follows
        	// it.
        	String  resendStr = activity.getResources().getString(StringIds.resendCountdown);
        	int index = resendStr.indexOf(activity.getResources().getString(StringIds.secondUnit));
        	if(-1 != index){
	        	StringBuffer buff = new StringBuffer();
	        	buff.append(" " + resendStr.substring(0, index));
	        	buff.append(seconds + " ");
	        	buff.append(resendStr.substring(index, resendStr.length()));
	        	activity.countdownText.setText(buff);
        	}else {
        		// Fallback text when the localized template does not contain the unit string.
        		activity.countdownText.setText(" Resend after " + seconds + " second");
			}
            break;
        }
        // 请求失败：msg.obj 为错误码
        case -1:{
        	int errcode = (Integer)msg.obj;
            activity.showInputError(ErrorCodes.getCategory(errcode));
            String content = ErrorCodes.getMessage(activity.getApplicationContext(),
                    errcode);
            activity.showToast(content);
            break;
        }
        case 4: {
        	activity.hideProgress();
        	break;
        }
        
        case 5: {
        	String content = ErrorCodes.getMessage(activity.getApplicationContext(),
                    110);
            activity.showToast(content);
            // The countdown is handed activity.handler; emailSubmit stays unclickable until
            // refreshViews makes it clickable again.
            activity.accountManager.startCountdown(activity.handler);
            activity.showCountdown();
            activity.emailSubmit.setClickable(false);
            break;
        }
        
        case 6: {
        	String content = activity.getResources().getString(StringIds.forgetPasswordResult);
        	activity.showToast(content);
        	break;
        }
        default:
            break;
        }
    }
}
