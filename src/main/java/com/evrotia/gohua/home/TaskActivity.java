/*
 * Hosts TaskManagerFragment in a FrameLayout built in code, reports the entrance id on each
 * resume, and cancels notification 17703 when created.
 */
package com.evrotia.gohua.home;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.evrotia.gohua.codec.ScreenConfig;
import com.evrotia.gohua.util.statistic.EventReporter;

public class TaskActivity extends FragmentActivity {
	private String entranceId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout container = new FrameLayout(this);
		// The fragment transaction adds by this id, so it has to be set before the add below.
		container.setId(49);
		Context context = getApplicationContext();
		ScreenConfig.updateScreenMetrics(context);
		// After recreation the fragment manager restores the existing fragment, so adding only on
		// a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			TaskManagerFragment frament = new TaskManagerFragment();
			getSupportFragmentManager().beginTransaction()
					.add(container.getId(), frament).commit();
		}
		Intent intent = getIntent();
		entranceId = intent.getStringExtra("entranceid");
		setContentView(container);
		// cancel the reward notification
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.cancel(17703);
	}

	@Override
	protected void onResume() {
		EventReporter.getInstance(getApplicationContext()).reportHomeTa(getApplicationContext(),
				entranceId);
		super.onResume();
	}
}
