/*
 * Mirrors download progress from broadcasts onto the reading activity's bar and percent label. On
 * a finish broadcast it reports a read event, rewires the delete view to relaunch, shows the
 * result layout, and after 500 ms runs PluginReadyRunnable with the stored local url.
 */
package com.sytadex.go.account.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.StringIds;

public class NetWorkReadingMsgReceiver extends BroadcastReceiver {
	final NetWorkReadingActivity activity;
	public NetWorkReadingMsgReceiver(NetWorkReadingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without a progress extra shows 0%.
		int progress = intent.getIntExtra("progress", 0);
		activity.progressBar.setProgress(progress);
		activity.progressText.setText(progress + "%");
		if (intent.getBooleanExtra("finish", false)) {
			StatsReporter.sendReadEvent(activity.context, "b000", activity.entrance);
			activity.deleteView.setOnClickListener(activity.relaunchListener);
			activity.actionButton.setText(activity
					.getString(StringIds.download_complete));
			activity.prefs = activity.getSharedPreferences(
					"go_account_upgrade_reading", Context.MODE_PRIVATE);
			// This is null if nothing was stored under this key.
			final String url = activity.prefs.getString(
					"networkreading_local_url", null);
			activity.resultLayout.setVisibility(View.VISIBLE);
	    	new Handler().postDelayed(new PluginReadyRunnable(this, url), 500);

			// commit writes synchronously, so the upgrade flag is on disk before onReceive
			// returns.
			activity.prefsEditor.putBoolean("go_account_upgrade_tag", true);
			activity.prefsEditor.commit();
		}
	}

}
