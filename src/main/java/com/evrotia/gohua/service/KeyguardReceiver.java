/*
 * Central receiver for system and app broadcasts, dispatched by action string. Package events
 * decide between this app and its theme packages. Replaced theme packages may restart the process
 * or reapply the theme. Removed ones reset the selected theme and hand the theme folder to a
 * background task. Added packages pay out pending install rewards. Network, storage and upload
 * actions refresh the keyguard service or trigger uploads through LockScreenProvider. Most
 * branches also call DeviceInfo.updateKeyguardService.
 */
package com.evrotia.gohua.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.evrotia.gohua.home.task.data.DataInitializer;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.keyguard.ScreenController;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.theme.ThemeData;
import com.evrotia.gohua.theme.ThemeManager;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.DownloadHelper;
import com.evrotia.gohua.util.statistic.EventReporter;
import com.evrotia.gohua.util.statistic.LockScreenProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.net.URLDecoder;

public class KeyguardReceiver extends BroadcastReceiver {
	private static Context appContext = null;
	private String pendingPackage = null;

	/**
	 * Turns a stored string back into a TaskRequestParams. It URL-decodes the text, maps each char
	 * to one byte with ISO-8859-1, then reads a serialized Java object from those bytes. Any
	 * failure is printed and null is returned.
	 */
	private static TaskRequestParams decodeRequest(String requestStr) {
		String decodeStr = new String();
		TaskRequestParams decodeRequest = null;
		try {
			decodeStr = URLDecoder.decode(requestStr, "UTF-8");
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					decodeStr.getBytes("ISO-8859-1"));
			ObjectInputStream objectInputStream = new ObjectInputStream(
					byteArrayInputStream);
			decodeRequest = (TaskRequestParams) objectInputStream
					.readObject();
			objectInputStream.close();
			byteArrayInputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return decodeRequest;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context.getApplicationContext();
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		if (action == null) {
			return;
		}

		if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
			DeviceInfo.updateKeyguardService(context);

			String data = intent.getDataString();
			// A theme package name also contains "com.evrotia.gohua", so the second test sends it
			// to the theme branch below.
			if (data != null && data.contains("com.evrotia.gohua")
					&& !data.contains("com.evrotia.gohua" + ".theme")) {
				boolean use = SettingData.getInstance().getAsBoolean("mIsUseLock");
				if (use) {
					ScreenController.getInstance()
							.handleCommand(0, 0, null);
				}

				// Reads the screen-off timeout. 157 is the value used when the setting is missing.
				Context contextForTimer = context.getApplicationContext();
				int curTimer = Settings.System.getInt(contextForTimer.getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT,
						157);

				// The stored mScreenTimeOut value is written back only when the current timeout
				// equals 15197 and differs from that stored value.
				if (curTimer == 15197) {
					if (curTimer != 157
							&& curTimer != SettingData.getInstance().getAsInteger(
									"mScreenTimeOut")) {

						Settings.System.putInt(contextForTimer.getContentResolver(),
								Settings.System.SCREEN_OFF_TIMEOUT, SettingData.getInstance()
										.getAsInteger("mScreenTimeOut"));
					}
				}
			} else {
				if (data != null && data.contains("com.evrotia.gohua.theme")) {
					ThemeData themeData = ThemeManager.getInstance(context).getCurrentThemeData();
					// Applies only when the replaced package is the current app-type theme that
					// asks for a restart on replacement. The process is then ended.
					if (themeData != null && themeData.isApp()
							&& themeData.isRestartOnReplaced()
							&& data.contains(themeData.getPackageName())) {

						try {
							android.os.Process.killProcess(android.os.Process.myPid());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (data.contains(SettingData.getInstance().getAsString(
							"mThemeSelect"))) {

						ThemeManager.getInstance(context.getApplicationContext()).setTheme(
								SettingData.getInstance().getAsString("mThemeSelect"));
					}
				}
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			DeviceInfo.updateKeyguardService(context);

			String data = intent.getDataString();

			if (data != null) {
				if (data.contains("com.evrotia.gohua" + ".theme")
						|| data.contains("com.sytadex.go.launcherex" + ".theme")) {

					// Checks whether the removed package is the selected theme.
					if (data.contains(SettingData.getInstance().getAsString(
							"mThemeSelect"))) {

						boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
						// During an update the package comes back, so the theme is kept. This
						// early return also skips the folder step below.
						if (replacing) {
							return;
						} else {

							// Falls back to the app's own package, which KeyguardProvider reports
							// as the default theme.
							SettingData.getInstance().setString("mThemeSelect",
									"com.evrotia.gohua");
							ThemeManager.getInstance(context.getApplicationContext()).setTheme(
									"com.evrotia.gohua");
						}
					}

					// The data string looks like "package:com.x.theme", so index 1 is the package
					// name. That name is also used as the folder name under the app's files dir.
					data = data.split(":")[1];
					final File themeFolder = new File(context.getFilesDir(), data);
					if (themeFolder.exists()) {
						// ThemeFolderTask runs on a new thread, so the receiver does not block on
						// the folder work.
						Thread bak = new Thread(new ThemeFolderTask(this, themeFolder));
						bak.start();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			try {
                Log.d("djjj-do", String.valueOf(intent.getComponent()));
                // The scheme-specific part of "package:com.x" is the package name. That name is
                // the key under which a pending reward request was saved.
                String resPkgName = intent.getData().getSchemeSpecificPart();
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "NeedDownloadAPK", Context.MODE_PRIVATE);
				String taskRequestJSONStr = sharedPreferences
						.getString(resPkgName, null);
				if (taskRequestJSONStr != null) {
					// If decoding returns null, reading taskId below throws. The catch absorbs
					// this, and the service update after the try still runs.
					TaskRequestParams taskRequestParams = decodeRequest(taskRequestJSONStr);
					TaskRequestParams params = taskRequestParams;
					RewardManager.INSTANCE.submitTask(params, context);
					long now = System.currentTimeMillis();
					sharedPreferences = context.getSharedPreferences("InstallStatistic",
							Context.MODE_PRIVATE);
					long downLoadTime = sharedPreferences.getLong("" + taskRequestParams.taskId,
							-1);
					// The stats event is reported only if the download time was recorded and the
					// install follows within 30 minutes (1,800,000 ms). For example, an install 20
					// minutes later (1,200,000 ms) is reported, and one 40 minutes later is not.
					if (downLoadTime > 0 && now - downLoadTime < 30 * 60 * 1000) {
						// Each stats value is stored under its prefix joined to the task id, for
						// example "Mapid6" for task 6.
						String mMapid = sharedPreferences.getString(
								"" + "Mapid" + taskRequestParams.taskId, "");
						String mPackageName = sharedPreferences.getString(
								"" + "PackageName" + taskRequestParams.taskId, "");
						String mEventId = sharedPreferences.getString(
								"" + "EntranceId" + taskRequestParams.taskId, "");
						EventReporter.getInstance(context).reportB000(context, mMapid, mEventId,
								mPackageName, "" + taskRequestParams.taskId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			DeviceInfo.updateKeyguardService(context);
		} else if ("com.evrotia.gohua.DOWNLOAD_GOLAUNCHER_BY_PENDINGTENT".equals(action)) {

			new DownloadHelper(context.getApplicationContext()).downloadFromUrl(
					"http://download.example/gosoft/go_launcher/qudao/go_launcher_ex_521.apk");
		} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			DeviceInfo.updateKeyguardService(context);
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			DeviceInfo.updateKeyguardService(context);
			boolean network = DeviceInfo.isNetworkConnected(context);
			// Uploads and data setup run only when a network is connected, not on every
			// connectivity change.
			if (network) {
				LockScreenProvider.getInstance(context).uploadIfNeeded(context);

				DataInitializer.initialize(context);
			}
		} else if (action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)) {
			// Once shared storage is back, the theme that was given up while it was missing is set
			// again and the flag is cleared.
			if (SettingData.getInstance().getAsBoolean("mSdDisable")) {
				SettingData.getInstance().setBoolean("mSdDisable", false);
				ThemeManager.getInstance(context).setTheme(
						SettingData.getInstance().getAsString("mThemeSelect"));
			}
		} else if (action.equals("action_upload_24")) {
			LockScreenProvider.getInstance(context).handleUpload24(context);
		} else if (action.equals("action_upload_8")) {
			LockScreenProvider.getInstance(context).handleUpload8(context);
		} else if ("action_download_guide_golauncher".equals(action)) {
			new DownloadHelper(context).openStore();
			
				// Records when the store was opened for the launcher guide.
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putLong("download_launcher", System.currentTimeMillis()).commit();
			
		} else if ("action_send_notification_guide_golauncher".equals(action)) {
		} else if (action.equals("golock.intent.action.AUTO_UPLOAD")) {
			LockScreenProvider.getInstance(context).uploadIfNeeded(context);
		}
	}
}
