/*
 * Click handler that starts a fresh NetWorkReadingActivity in a new task and finishes the current
 * one, so onCreate's checks run again from the start.
 */
package com.sytadex.go.account.plugin;

import android.content.Intent;
import android.view.View;

final class RelaunchClickListener implements View.OnClickListener {
	final NetWorkReadingActivity activity;

	RelaunchClickListener(NetWorkReadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.context,
				NetWorkReadingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
