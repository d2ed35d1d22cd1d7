/*
 * Runs on the Timer's thread and only posts what 300 to the activity's mHandler. SettingHandler
 * maps 300 to the logout toast and exit.
 */
package com.sytadex.go.account.setting;

import android.os.Message;

import java.util.TimerTask;

/**退出倒计时定义**/
final class CountdownTimerTask extends TimerTask {
	
	final SettingActivity activity;

	CountdownTimerTask(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = activity.mHandler.obtainMessage(300);
		activity.mHandler.sendMessage(msg);
	}
}
