/*
 * Handles every share-channel button. It refuses to start without an active network connection
 * (message 4) or, for the two WeChat channels, without WeChat installed (message 5). Otherwise it
 * records the channel on the activity, then posts message 1 to show progress and message 3 to run
 * the share.
 */
package com.evrotia.gohua.share;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

final class ShareButtonListener implements View.OnClickListener {

	final ShareActivity activity;

	ShareButtonListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		boolean networkConnected = false;
		if (activity.context != null) {
			ConnectivityManager cnnm = (ConnectivityManager) activity.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cnnm != null) {
				NetworkInfo info = cnnm.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					networkConnected = true;
				}
			}
		}

		if (!networkConnected) {
			activity.handler.sendEmptyMessage(4);
			return;
		}

		final int shareChannel = (Integer) view.getTag();
		if ((shareChannel == 4 || shareChannel == 5) && !activity.wxApi.isWXAppInstalled()) {
			activity.handler.sendEmptyMessage(5);
			return;
		}

		activity.shareChannel = shareChannel;

		activity.handler.sendEmptyMessage(1);
		activity.handler.sendEmptyMessage(3);
	}
}
