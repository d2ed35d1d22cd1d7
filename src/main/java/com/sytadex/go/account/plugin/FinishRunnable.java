/*
 * Posted with a delay from NetWorkReadingActivity; kills the appcenter background process through
 * the activity, then finishes it.
 */
package com.sytadex.go.account.plugin;

final class FinishRunnable implements Runnable {
	final NetWorkReadingActivity activity;

	FinishRunnable(NetWorkReadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 杀应用中心进程
    	activity.killPluginProcess();	    		
		activity.finish();
	}
}
