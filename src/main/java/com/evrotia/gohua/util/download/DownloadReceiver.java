/*
 * Forwards download-state broadcasts carrying a UtilsDownloadBean to DownloadNotifier.handleState,
 * but only when the receiving process is named after the app's package or is
 * android.process.acore. Other processes of the app ignore the broadcast.
 */
package com.evrotia.gohua.util.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.go.util.download.UtilsDownloadBean;
import com.evrotia.gohua.util.process.ProcessHelper;

final class DownloadReceiver extends BroadcastReceiver {

	final DownloadNotifier notifier;

	DownloadReceiver(final DownloadNotifier notifier) {
		super();
		this.notifier = notifier;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (intent.getAction().equals("Action_Download_3G.gohua")) {
			UtilsDownloadBean utilsDownloadBean = intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
			if (utilsDownloadBean != null) {
				String currentProcessName = ProcessHelper.getProcessName(context);
				if ((currentProcessName != null && "android.process.acore".equals(currentProcessName))
						|| (currentProcessName != null && currentProcessName.equals(context.getPackageName()))) { //获取接收广播的进程
					notifier.handleState(utilsDownloadBean);
				}
			}
		}

	}

}
