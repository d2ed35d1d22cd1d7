/*
 * Turns account request results for the find-password screen into handler messages or navigation.
 * For tags 21 and 15, state 1 sends success message 6 or 5. For tag 22, state 1 saves the phone
 * and opens the reset screen. Other states send message -1 with the state as obj. Whatever the
 * tag, message 4 is sent last.
 */
package com.sytadex.go.account.login;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.api.ResultCallback;

/**
 * 找回密码请求回调监听器。
 */
final class FindPasswordCallback implements ResultCallback {
	final FindPasswordActivity activity;
	FindPasswordCallback(FindPasswordActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onResult(long id, int tag, int state, Object... arguments) {
		if (tag == 21) {
			if (state == 1) {
				activity.handler.sendEmptyMessage(6);
			} else {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = state;
				activity.handler.sendMessage(msg);
			}
		} else if (tag == 15) {
			if (state == 1) {
				activity.handler.sendEmptyMessage(5);
			} else {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = state;
				activity.handler.sendMessage(msg);
			}
		} else if (tag == 22) {
			if (state == 1) {
				UserInfoManager.getInstance().savePhone(activity.phoneInput.getText().trim());
				Log.i("FindPasswordActivity",AccountManager.getInstance(activity).getMobile());
				Intent intent;
				// The reset screen receives the entered phone, the code and the entrance type. The
				// entrance type also serves as the request code for the returned result.
				intent = new Intent(activity, FindPasswordResetActivity.class);
				intent.putExtra("phoneNumber", activity.phoneInput.getText().toString());
				intent.putExtra("code", activity.codeInput.getText().toString());
				intent.putExtra("go_account_entrance_type", activity.entranceType);
				
				if(activity.extras != null) {
					intent.putExtras(activity.extras);
				}
				activity.startActivityForResult(intent, activity.entranceType);
			} else {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = state;
				activity.handler.sendMessage(msg);
			}
		} else if(tag == 7) {
			// For tag 7, only state -7 goes on to a bind request with the email input. Any other
			// state reports the fixed code -19 instead of the state itself.
			if (state == -7) {
				activity.accountManager.requestBind(activity.emailInput.getText().toString(), activity.callback);
			} else {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = -19;
				activity.handler.sendMessage(msg);
			}
		}
		// Sent after every branch, including tags that match none of the branches above.
		activity.handler.sendEmptyMessage(4);
	}
}
