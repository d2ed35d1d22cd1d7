/*
 * Handles only message 0, which NetWorkReadingActivity.onResult sends after a result code of 1. It
 * starts DownLoadPluginService with the activity's current url, app name and version, hides the
 * prompt layout, shows the download layout and reports a loading event. Other message codes are
 * ignored.
 */
package com.sytadex.go.account.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.launcherex.goaccount.service.DownLoadPluginService;

final class DownloadHandler extends Handler {
	final NetWorkReadingActivity activity;

	DownloadHandler(NetWorkReadingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent(activity.context,
					DownLoadPluginService.class);
			intent.putExtra("url", activity.downloadUrl);
			intent.putExtra("appname", activity.appName);
			intent.putExtra("version", activity.appVersion);
			activity.context.startService(intent);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.failureLayout.setVisibility(View.VISIBLE);
			StatsReporter.sendReadEvent(activity.context, "loading",
					activity.entrance);
			break;

		default:
			break;
		}
	}
}
