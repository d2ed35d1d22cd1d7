/*
 * Turns download-state broadcasts into status-bar notifications. DownloadReceiver, registered
 * here, passes each bean to handleState, which posts a start notice, refreshes a progress view,
 * shows a finish or failure notice, or pauses on network loss. Progress notifications are cached
 * per download URL in notifications and reused across updates, while speedInfos keeps per-URL
 * timing for the speed text. updateView schedules a DownloadRetryRunnable three seconds later on
 * handler, and that runnable reuses the same cached notification and notificationManager.
 */
package com.evrotia.gohua.util.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.go.util.download.UtilsDownloadBean;
import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.util.NetworkUtil;

import java.io.File;
import java.util.HashMap;

public final class DownloadNotifier {

	/**
	 * Fetched lazily by updateView, by the preparing branch of handleState and by
	 * DownloadRetryRunnable; the completion and exception branches call it directly, so they need
	 * one of those to have set it first.
	 */
	NotificationManager notificationManager = null;

	/**
	 * Keyed by download URL and shared with DownloadRetryRunnable, so the retry notice updates the
	 * same Notification object.
	 */
	HashMap notifications = new HashMap();

	private HashMap speedInfos = new HashMap();

	private BroadcastReceiver receiver;

	Context context;

	/**
	 * Created on the constructing thread, so retry runnables posted here run on that thread's
	 * looper.
	 */
	Handler handler = new Handler();

	public DownloadNotifier(final Context context) {
		this.context = context;
		receiver = new DownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Only this action is registered; DownloadReceiver checks it again before handling.
		filter.addAction("Action_Download_3G.gohua");
		// from SDK 33 an app's own broadcast needs its receiver marked as not exported
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Drops only the cached Notification for the bean's URL; the posted notification and the
	 * speedInfos entry stay.
	 */
	final void removeNotification(final UtilsDownloadBean dlBean) {

		notifications.remove(dlBean.mUrl);
	}

	//更新通讯状态栏界面
	final void updateView(final UtilsDownloadBean downloadBean, final int dresult) {
		String updateInfo = "updateView name:" + downloadBean.mName;

		if (downloadBean != null) {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			Context c = context;
			String text = context.getResources().getString(R.string.server_begin_download);
			if (downloadBean.mName != null) {
				text += downloadBean.mName;
			}
			Intent intent = new Intent();
			// Without an app id the intent gets no action; file type 1 uses the detail action and
			// 0 the apply action.
			if ((int) downloadBean.mAppId != 0) {
				if (downloadBean.mFileType == 1) {
					intent.setAction("com.evrotia.gohua.theme.detail.info");
				} else if (downloadBean.mFileType == 0) {
					intent.setAction("com.evrotia.gohua.theme.apply.info");
				}
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("appid", (int) downloadBean.mAppId);
			intent.putExtra("themeFlag", 1);

			// The app id is also the request code, so downloads with different ids get separate
			// pending intents.
			PendingIntent contentIntent = PendingIntent.getActivity(c, (int) downloadBean.mAppId, intent, 32768 | PendingIntent.FLAG_IMMUTABLE);

			int iconType = R.drawable.notification_icon;
			if (downloadBean.mIconType != 0) {
				iconType = downloadBean.mIconType;
			}
			Notification notification = null;
			// Reusing the cached Notification per URL keeps one entry per download instead of
			// building a new one on each refresh.
			if (notifications.get(downloadBean.mUrl) == null) {
				notification = new Notification(iconType, text, System.currentTimeMillis());
				notifications.put(downloadBean.mUrl, notification);
			} else {
				notification = (Notification) notifications.get(downloadBean.mUrl);
			}
			// State 3 makes the notice ongoing so it cannot be swiped away, state 7 lets it clear
			// on tap, and other states keep the earlier flags.
			if (downloadBean.getDlState() == 3) {
				notification.flags = Notification.FLAG_ONGOING_EVENT;
			} else if (downloadBean.getDlState() == 7) {
				notification.flags = Notification.FLAG_AUTO_CANCEL;
			}
			int downSize = 0;
			long totalSize = downloadBean.mTotleSize;
			long current = downloadBean.mDownloadSize;
			// The percentage uses integer math, e.g. 350 of 1000 gives 35; a zero total leaves it
			// at 0 and avoids dividing by zero.
			if (totalSize != 0) {
				downSize = (int) (current * 100 / totalSize);
			}
			
			notification.contentView = new RemoteViews(this.context.getPackageName(), R.layout.download_notification_layout);   
			notification.contentView.setProgressBar(R.id.download_pb, 100, downSize, false); 
			notification.contentView.setTextViewText(R.id.download_percent, downSize + "%");
			notification.contentView.setTextViewText(R.id.app_name, downloadBean.mName);
			if (downloadBean.getDlState() == 3) {
				DownloadSpeedInfo speedInfo = (DownloadSpeedInfo) speedInfos.get(downloadBean.mUrl);
				if (speedInfo == null) {
					speedInfo = new DownloadSpeedInfo();
					speedInfos.put(downloadBean.mUrl, speedInfo);
				}
				// Speed is recomputed only while none is stored or after more than 500 ms; e.g.
				// 5000 more after 1000 ms gives 5. The first sample seeds downloaded with the
				// current size, so the first speed is 0.
				long time = System.currentTimeMillis() - speedInfo.getTime();
				if (speedInfo.getSpeed() == 0 || time > 500) {
					speedInfo.setTime(System.currentTimeMillis());
					if (speedInfo.getDownloaded() == 0) {
						speedInfo.setDownloaded(downloadBean.mDownloadSize);
					}
					if (0 != time) {
						speedInfo.setSpeed((downloadBean.mDownloadSize - speedInfo.getDownloaded()) / time);
					}
					speedInfo.setDownloaded(downloadBean.mDownloadSize);
				}
				//如果返回负值，便设成0
				if (speedInfo.getSpeed() < 0) {
					speedInfo.setSpeed(0);
				}

				long speedValue = speedInfo.getSpeed();
				//如果下载速度大于文件总大小，便设成0
				if (speedValue > downloadBean.mTotleSize) {
					speedValue = 0;
				}
				String speedText = speedValue + "KB/s";
				// From 1024 up the value is divided by 1024 with integer math, e.g. 2560 shows as
				// 2 M/s.
				if (speedValue >= 1024) {
					speedText = speedValue / 1024 + "M/s";
				}
				notification.contentView.setTextViewText(R.id.download_speed, speedText);
			} else if (downloadBean.getDlState() == 7) {
				notification.contentView.setTextViewText(R.id.download_speed, "暂停下载");
			}

			//如果网络连接断开，或者在下载过程中断网，在此重新下载（续传）
			if (!NetworkUtil.isNetworkAvailable(context) || dresult == 1) {
				notification.contentView.setTextViewText(R.id.download_speed, "失去网络连接，正在尝试重连...");//重联网络
				DownloadRetryRunnable retryRunnable = new DownloadRetryRunnable(this, downloadBean);
				handler.postAtTime(retryRunnable, SystemClock.uptimeMillis() + 3000);
			}

			notification.contentIntent = contentIntent;
			try {
				// The task id cast to int is the notification id, so later updates and the retry
				// replace this notice.
				notificationManager.notify((int) downloadBean.mTaskId, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Beans with mShowInNotificaton false are ignored, and states not listed in the switch have no
	 * effect.
	 */
	final void handleState(final UtilsDownloadBean bean2) {
		int resIconId = R.drawable.notification_icon;
		if (bean2.mShowInNotificaton) {
			int flags = bean2.getDlState();
			switch (flags) {
				case 1:
					//准备下载
					if (bean2 != null) {
						if (notificationManager == null) {
							notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						}
						Context c = context;
						String text = context.getResources().getString(R.string.server_begin_download);
						if (bean2.mName != null) {
							text += bean2.mName;
						}
						Intent intent = new Intent();
						if ((int) bean2.mAppId != 0) {
							if (bean2.mFileType == 1) {
								intent.setAction("com.evrotia.gohua.theme.detail.info");
							} else if (bean2.mFileType == 0) {
								intent.setAction("com.evrotia.gohua.theme.apply.info");
							}
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("appid", (int) bean2.mAppId);
						intent.putExtra("themeFlag", 1);

						PendingIntent contentIntent = PendingIntent.getActivity(c, (int) bean2.mAppId, intent, 0 | PendingIntent.FLAG_IMMUTABLE);

						if (bean2.mIconType != 0) {
							resIconId = bean2.mIconType;
						}
						// The start notice is posted only for the first state-1 event per URL and
						// only with the network up; updateView later reuses that cached entry.
						if (notifications.get(bean2.mUrl) == null) {
							Notification notification = new Notification(resIconId, text, System.currentTimeMillis());
							notification.flags = Notification.FLAG_AUTO_CANCEL;
							notifications.put(bean2.mUrl, notification);
							long totalSize = bean2.mTotleSize;
							long current = bean2.mDownloadSize;
							notification.contentIntent = contentIntent;
							if (NetworkUtil.isNetworkAvailable(context)) {
								try {
									notificationManager.notify((int) bean2.mTaskId, notification);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					break;
				case 3:
					updateView(bean2, -1); //非异常错误码为-1
					break;
				case 5:
					try {
						String updateInfo = "onComplete name:" + bean2.mName;

						removeNotification(bean2); // 先清除通知栏的消息信息（进度）
						Intent intent = new Intent();
						File file = new File(bean2.mPath);
						if (bean2.mIsApk) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						}
						Context c = context;
						PendingIntent contentIntent = PendingIntent.getActivity(c, 0, intent, 0 | PendingIntent.FLAG_IMMUTABLE);
						// The progress notice is cancelled by task id, while the finish notice
						// goes under RewardManager's notificationId, so a later finish replaces
						// it.
						notificationManager.cancel((int) bean2.mTaskId);
						String text = context.getResources().getString(R.string.server_download_finish);
						if (bean2.mName != null) {
							text += bean2.mName;
						}
						int iconType = resIconId;
						if (bean2.mIconType != 0) {
							iconType = bean2.mIconType;
						}
						Notification notification = new Notification(iconType, text, System.currentTimeMillis());
						// The constructor-built Notification only supplies its timestamp to the
						// builder.
						notification = new Notification.Builder(c).setSmallIcon(iconType).setTicker(text).setWhen(notification.when).setContentTitle(bean2.mName).setContentText(context.getResources().getString(R.string.server_download_finish)).setContentIntent(contentIntent).build();
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						notificationManager.notify(RewardManager.INSTANCE.notificationId, notification);

						// 存储任务的包名和taskId的映射关系
						SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putLong(bean2.mPackageName, bean2.mTaskId);
						editor.commit();

						// For an APK whose file exists, the installer also opens right away,
						// besides the tappable notice.
						if (bean2.mIsApk && file.exists()) {
							try {
								Intent ii = new Intent();
								ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ii.setAction(android.content.Intent.ACTION_VIEW);
								ii.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
								context.startActivity(ii);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Runs last, so any exception thrown earlier in this branch skips removing
						// the finished task.
						DownloadManager.current().removeCompletedItem(bean2.mTaskId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 7:
					// 暂停下载
					updateView(bean2, -1); //非异常错误码为-1
					break;
				case 11:
					// 异常
					try {
						int dresult = bean2.getmDownloadError();
						String updateInfo = "onException name:" + bean2.mName + dresult;
						// With the network up and an error other than 1, the task is deleted and a
						// failure notice replaces the progress one under the same id; otherwise
						// the task is paused, marked 7, and updateView shows the reconnect text
						// and schedules a retry.
						if (NetworkUtil.isNetworkAvailable(context) && dresult != 1) {
							removeNotification(bean2);
							notificationManager.cancel((int) bean2.mTaskId);
							DownloadManager.current().deleteTask(bean2.mTaskId);
							String text = context.getResources().getString(R.string.server_download_fail);
							if (bean2.mName != null) {
								text += bean2.mName;
							}
							int iconType = resIconId;
							if (bean2.mIconType != 0) {
								iconType = bean2.mIconType;
							}
							Notification notification = new Notification(iconType, text, System.currentTimeMillis());
							Intent intent = new Intent();
							Context c = context;
							PendingIntent contentIntent = PendingIntent.getActivity(c, 0, intent, 0 | PendingIntent.FLAG_IMMUTABLE);
							notification = new Notification.Builder(c).setSmallIcon(iconType).setTicker(text).setWhen(notification.when).setContentTitle(bean2.mName).setContentText(context.getResources().getString(R.string.server_download_fail)).setContentIntent(contentIntent).build();
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							notificationManager.notify((int) bean2.mTaskId, notification);
						} else {
							DownloadManager.current().pauseTask(bean2.mTaskId);
							if (DownloadManager.getDownloadBean(bean2.mTaskId) != null) {
								DownloadManager.getDownloadBean(bean2.mTaskId).setDlState(7); //如果网络异常，是强制暂停，在网络连接后会续传，因此改变状态值
							}
							//不显示下载出错，而是等连接网络再下载
							updateView(bean2, dresult);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
			}
		}
	}
}
