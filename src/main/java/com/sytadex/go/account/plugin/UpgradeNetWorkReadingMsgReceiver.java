/*
 * Mirrors upgrade download progress onto the activity's bar and percent label. On a finish
 * broadcast it points the delete view at the retry listener, marks the button complete, and after
 * 500 ms runs HideViewsTask with the stored local url.
 */
package com.sytadex.go.account.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sytadex.go.account.StringIds;

public class UpgradeNetWorkReadingMsgReceiver extends BroadcastReceiver {
	final UpgradeNetWorkReadingActivity activity;
	public UpgradeNetWorkReadingMsgReceiver(UpgradeNetWorkReadingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int progress = intent.getIntExtra("progress", 0);
		activity.progressBar.setProgress(progress);
		activity.progressText.setText(progress + "%");
		if (intent.getBooleanExtra("finish", false)) {
			activity.deleteView.setOnClickListener(activity.retryListener);
			activity.actionButton.setText(activity
					.getString(StringIds.download_complete));
			activity.prefs = activity.getSharedPreferences(
					"go_account_upgrade_reading", Context.MODE_PRIVATE);
			// This is null if the key was never written.
			final String url = activity.prefs.getString(
					"networkreading_local_url", null);
			// The Handler binds to the looper of the thread running onReceive.
			new Handler().postDelayed(new HideViewsTask(this, url), 500);
		}
	}
}
