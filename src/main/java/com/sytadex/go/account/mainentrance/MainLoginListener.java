/*
 * Handles the answer to the remote login request. Success for task type 1 registers the activity
 * for login status, so onStatusChanged drives the next step. Any failure broadcasts the logout
 * flag and sends message 2 with the result code, so the handler shows the error and finishes.
 * Success for other task types does nothing.
 */
package com.sytadex.go.account.mainentrance;

import android.content.Intent;
import android.os.Message;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.api.ResultCallback;

public final class MainLoginListener implements ResultCallback {
	final MainEntranceActivity activity;
	
	public MainLoginListener(MainEntranceActivity activity) {
		this.activity = activity;
	}

	public final void onResult(long taskId, int taskType, int result, Object...args) {
		if(result == 1) {
			switch(taskType) {
			case 1:
				// Falls back to getInstance when the activity's field is still null.
				if(activity.accountHelper != null) {
					activity.accountHelper.addLoginStatusListener(activity);
				} else {
					AccountManager.getInstance(activity.getApplicationContext()).addLoginStatusListener(activity);
				}
				break;
			}
		} else {
			activity.sendBroadcast(new Intent("action_send_goaccount_logout_flag"));
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = result;
			activity.handler.sendMessage(msg);
		}
	}
}
