/*
 * Starts APK downloads for themes and apps through DownloadManager, after a one-time init that
 * also sets up DownloadManager and a DownloadNotifier. init must run before getInstance returns
 * anything, and later init calls keep the first context. startDownload builds the save path as
 * directory plus trimmed name plus ".apk". If that file already exists it opens the package
 * installer instead. Otherwise it adds a new task, or pauses or continues an existing one
 * depending on its state.
 */
package com.evrotia.gohua.util.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.go.util.download.UtilsDownloadBean;

import java.io.File;

public final class ComponentHelper {
	private Context context;

	private DownloadNotifier notifier;

	public static void init(final Context context) {
		// Only the first call creates the helper; getInstance returns null until this has run.
		if (instance == null) {
			instance = new ComponentHelper(context);
		}
	}

	private ComponentHelper(final Context context) {
		super();

		this.context = context;
		DownloadManager.init(this.context);
		notifier = new DownloadNotifier(this.context);
	}

	/**
	 * A null context or a blank name or url does nothing and returns -1. -1 is also returned when
	 * a download is queued or toggled, and the task id only when the file already exists.
	 */
	private long startDownload(final String name, final String path, final String url, long taskId, final int appId, final int fileType) {
		if (context != null && name != null && !"".equals(name.trim()) && url != null && !"".equals(url.trim())) {

			String savePathString = path + name.trim() + ".apk";
			String downUrl = url.trim();
			// A zero id is replaced by the trimmed URL's hashCode, so repeated requests for the
			// same URL map to the same task and reach the pause and continue branches below.
			if (taskId == 0) {
				taskId = downUrl.hashCode();
			}
			//已经下载
			File saveFile = new File(savePathString);
			if (saveFile.exists() && saveFile.isFile()) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(saveFile), "application/vnd.android.package-archive");
				context.startActivity(intent);
				return taskId;
			} else {
				UtilsDownloadBean dlBean = new UtilsDownloadBean(downUrl, savePathString);
				dlBean.mTaskId = taskId;
				dlBean.mName = name.trim();
				dlBean.mIconType = 0;
				dlBean.mPackageName = null;
				dlBean.mAppId = appId;
				dlBean.mFileType = fileType; //1为下载的theme文件，0为下载的app文件
				dlBean.mIsApk = true;
				UtilsDownloadBean realdlBean = DownloadManager.getDownloadBean(dlBean.mTaskId);
				if (realdlBean == null) {
					DownloadManager.addDownload(dlBean);
					String logInfo = dlBean.mTaskId + "添加任务，执行";
				} else if (DownloadManager.getDownloadBean(dlBean.mTaskId).getDlState() == 3) {
					DownloadManager.current().pauseTask(dlBean.mTaskId);
					String logInfo = dlBean.mTaskId + "暂停mTaskId";
					DownloadManager.getDownloadBean(dlBean.mTaskId).setDlState(7);
				} else if (DownloadManager.getDownloadBean(dlBean.mTaskId).getDlState() == 7) {
					DownloadManager.current().continueTask(dlBean.mTaskId);
					String logInfo = dlBean.mTaskId + "继续mTaskId";
				}
				return -1;
			}
		}
		return -1;
	}

	//单例模式
	private static ComponentHelper instance;

	/**
	 * 获得单例对象
	 * @return
	 */
	public static ComponentHelper getInstance() {
		return instance;
	}

	/**
	 * 下载theme
	 */
	public final void downloadTheme(final String name, final String url) {
		startDownload(name, DownloadManager.themePath, url, 0, 0, 1);
	}

	/**
	 * 下载app
	 */
	public final void downloadApp(final String name, final String url, final int appId) {
		startDownload(name, DownloadManager.appPath, url, 0, appId, 0);
	}

}
