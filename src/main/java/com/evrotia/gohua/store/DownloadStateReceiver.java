/*
 * Broadcast receiver that tracks the download of the product shown by the detail activity, setting
 * the activity's loading flag from download-state broadcasts whose bean URL matches the activity's
 * download URL.
 */
package com.evrotia.gohua.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.go.util.download.UtilsDownloadBean;

final class DownloadStateReceiver extends BroadcastReceiver {

	final ProductDetailActivity activity;

	DownloadStateReceiver(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("Action_Download_3G.gohua")) {
			UtilsDownloadBean info = intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
			if (info != null && info.mUrl.equals(activity.downloadUrl)) {
				final int dlState = info.getDlState();
				// State 5 clears the flag and state 3 sets it; any other state leaves it
				// unchanged, so LaunchOrInstallListener keeps seeing the last value.
				if (dlState == 5) { // 下载成功
					activity.loading = false;
				} else if (dlState == 3) { // 下载中
					activity.loading = true;
				}
			}
		}
	}
}
