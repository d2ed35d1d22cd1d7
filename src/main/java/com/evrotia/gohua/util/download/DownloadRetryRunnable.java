/*
 * Posted by DownloadNotifier.updateView three seconds after a network loss, it checks the network
 * again. If it is still down, it redraws the download's progress notice with a prompt to set up
 * the network; if it is back, it does nothing. It reads and writes the notifier's shared
 * notificationManager and per-URL notifications cache, so it updates the same notification as the
 * regular progress updates.
 */
package com.evrotia.gohua.util.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.go.util.download.UtilsDownloadBean;
import com.evrotia.gohua.R;
import com.evrotia.gohua.util.NetworkUtil;

final class DownloadRetryRunnable implements Runnable {

	final UtilsDownloadBean bean;

	final DownloadNotifier notifier;

	DownloadRetryRunnable(final DownloadNotifier notifier, final UtilsDownloadBean bean) {
		super();
		this.notifier = notifier;
		this.bean = bean;
	}

	@Override
	public final void run() {
		if (!NetworkUtil.isNetworkAvailable(notifier.context)) {
			if (bean != null) {
				if (notifier.notificationManager == null) {
					notifier.notificationManager = (NotificationManager) notifier.context.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				String text = notifier.context.getResources().getString(R.string.server_begin_download);
				if (bean.mName != null) {
					text += bean.mName;
				}

				/*进入网络设置界面*/
				Intent intentfor2_3 = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				Intent intentfor3_0 = null;
				// On SDK levels above 10 a tap opens general settings, otherwise wireless
				// settings.
				if (Build.VERSION.SDK_INT > 10) {
					intentfor3_0 = new Intent(android.provider.Settings.ACTION_SETTINGS);
				} else {
					intentfor3_0 = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				}
				Intent intent = intentfor3_0;
				PendingIntent contentIntent = PendingIntent.getActivity(notifier.context, (int) bean.mAppId, intent, 32768 | PendingIntent.FLAG_IMMUTABLE);

				int iconType = R.drawable.notification_icon;
				if (bean.mIconType != 0) {
					iconType = bean.mIconType;
				}
				Notification notification = null;
				if (notifier.notifications.get(bean.mUrl) == null) {
					notification = new Notification(iconType, text, System.currentTimeMillis());
					notifier.notifications.put(bean.mUrl, notification);
				} else {
					notification = (Notification) notifier.notifications.get(bean.mUrl);
				}
				// Flags follow the same state rule as updateView, so a bean marked 7 after a
				// network pause gives a notice that clears on tap.
				if (bean.getDlState() == 3) {
					notification.flags = Notification.FLAG_ONGOING_EVENT;
				} else if (bean.getDlState() == 7) {
					notification.flags = Notification.FLAG_AUTO_CANCEL;
				}
				int downSize = 0;
				long totalSize = bean.mTotleSize;
				long current = bean.mDownloadSize;
				// The same integer percentage as updateView, 0 when the total is zero.
				if (totalSize != 0) {
					downSize = (int) (current * 100 / totalSize);
				}
				notification.contentView = new RemoteViews(notifier.context.getPackageName(), R.layout.download_notification_layout);
				notification.contentView.setProgressBar(R.id.download_pb, 100, downSize, false);
				notification.contentView.setTextViewText(R.id.download_percent, downSize + "%");
				notification.contentView.setTextViewText(R.id.app_name, bean.mName);
				//等待联网
				notification.contentView.setTextViewText(R.id.download_speed, "失去网络连接，请设置您的网络");
				notification.contentIntent = contentIntent;
				try {
					// Uses the task id like updateView, so this replaces the progress notice
					// rather than adding one.
					notifier.notificationManager.notify((int) bean.mTaskId, notification);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
