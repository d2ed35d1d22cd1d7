package com.evrotia.gohua.defaulttheme.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once a minute (TIME_TICK) and when the time or zone is set, updates the clock on its UI
 * thread.
 */
final class TimeTickReceiver extends BroadcastReceiver {
	final ClockView clockView;

	TimeTickReceiver(ClockView clockView) {
		this.clockView = clockView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		clockView.handler.post(new TimeTickTask(this));
	}
}
