/*
 * Receives the reply to the password-reset request and forwards the outcome to the activity's
 * handler as messages, so the UI changes run on that handler's thread.
 */
package com.sytadex.go.account.login;

import android.os.Message;

import com.sytadex.go.account.api.ResultCallback;

/**
 * 重置密码服务功能回调
 * 
 */
public final class FindPasswordResetCallback implements ResultCallback {
	final FindPasswordResetActivity activity;
	
	public FindPasswordResetCallback(FindPasswordResetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(long requestId, int functionId, int result,
			Object... objs) {
		switch (functionId) { 
	        case 18:
	        	// Success needs result 1 and a non-null payload and posts code 7; anything else
	        	// posts -1 carrying result as the error code.
	        	if(result==1 && objs != null){
	        		activity.handler
	        			.sendEmptyMessage(7);
	        	}else {
		        	Message msg = new Message();
		    		msg.what = -1;
		    		msg.obj = result;
		    		activity.handler.sendMessage(msg);
				}
	    		// Code 4 is posted after either outcome so the progress indicator is hidden;
	    		// replies for other function ids are ignored.
	    		activity.handler.sendEmptyMessage(4);
	    		break;
	        default:
	        	break;
		}
	}
	
}
