/*
 * When the plugin manager's b check passes for the given path, calls a with it and swaps the
 * spinner for the result layout. It then hides both prompt layouts while keeping their space,
 * kills the appcenter process and schedules FinishAfterPluginCheckTask 1.5 s later; otherwise it
 * does nothing.
 */
package com.sytadex.go.account.plugin;

import android.os.Handler;
import android.view.View;

final class PluginReadyRunnable implements Runnable {
	final NetWorkReadingMsgReceiver receiver;
	final String url;

	PluginReadyRunnable(NetWorkReadingMsgReceiver receiver, String url) {
		this.receiver = receiver;
		this.url = url;
	}

	@Override
	public final void run() {
		if (receiver.activity.pluginManager.b(this.url)) {
			receiver.activity.pluginManager.a(this.url);
			receiver.activity.loadingBar.setVisibility(View.GONE);
			receiver.activity.resultLayout.setVisibility(View.VISIBLE);
			receiver.activity.loadingLayout.setVisibility(View.INVISIBLE);
			receiver.activity.failureLayout.setVisibility(View.INVISIBLE);

			// 杀应用中心进程
			receiver.activity.killPluginProcess();

			new Handler().postDelayed(new FinishAfterPluginCheckTask(this), 1500);
		}
	}
}
