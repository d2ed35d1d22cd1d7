/*
 * Sends the logout broadcast and then finishes SettingActivity. SettingHandler runs it directly
 * for message 300.
 */
package com.sytadex.go.account.setting;

final class SettingExitRunnable implements Runnable {

	final SettingActivity activity;

	SettingExitRunnable(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mAccountManager.sendLogoutBroadcast();
		activity.finish();
	}
}
