/*
 * Forwards any received broadcast to the share activity as empty message 8 on its handler; the
 * intent's contents are ignored.
 */
package com.evrotia.gohua.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ShareBroadcastReceiver extends BroadcastReceiver
{

	final ShareActivity activity;

	ShareBroadcastReceiver(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		activity.handler.sendEmptyMessage(8);
	}
}
