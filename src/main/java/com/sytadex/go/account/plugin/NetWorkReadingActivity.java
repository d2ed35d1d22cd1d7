/*
 * Gets the reading plugin onto the device and hands off to it. onCreate takes the expected plugin
 * name, version and size from shared preferences and then takes one of four paths. If
 * DownLoadPluginService is running, it shows the spinner. If the plugin process is in the
 * foreground, it passes an intent for the plugin's ActivityProxy to the plugin manager. If a local
 * jar reaches the stored size, it passes that jar to the plugin manager and closes 1.5 s later.
 * Otherwise it calls checkPluginState. A sign-in requested there or by the continue button returns
 * through onResult, which hands the download details to DownloadHandler.
 */
package com.sytadex.go.account.plugin;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.excelliance.kxqp.a_2;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.data.StoragePaths;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.launcherex.goaccount.service.DownLoadPluginService;
import com.go.util.ServiceUtil;
import com.go.util.file.FileUtil;
import com.go.util.net.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class NetWorkReadingActivity extends IActivity implements
		View.OnClickListener, ResultCallback {
	/**
	 * Kept as a field so DownloadHandler and RelaunchClickListener can reach a Context through the
	 * activity.
	 */
	Context context = this;
	AccountManager accountHelper;

	ProgressBar progressBar;
	TextView progressText;
	/**
	 * loadingLayout is bound to prompt_layout, which checkPluginState shows as the data-usage
	 * prompt. failureLayout is bound to download_layout, which DownloadHandler shows once the
	 * download starts.
	 */
	RelativeLayout loadingLayout;
	RelativeLayout failureLayout;
	GoProgressBar loadingBar;

	private View cancelView;

	private View continueView;
	View deleteView;
	Button actionButton;
	LinearLayout resultLayout;

	Handler handler;

	/**
	 * Expected jar size from preferences; a local jar whose measured length is below it is treated
	 * as incomplete.
	 */
	private long fileSize;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String appName;
	String appVersion;
	/**
	 * Only onResult sets this, so it is null until a sign-in result with code 1 arrives.
	 */
	String downloadUrl;
	String entrance;
	a_2 pluginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.network_reading_activity);

		loadingBar = (GoProgressBar) findViewById(IdRes.loading_progress);

		accountHelper = AccountManager.getInstance(getApplicationContext());
		entrance = getIntent().getStringExtra("Entrance");
		pluginManager = a_2.a();
		pluginManager.a(getApplicationContext());
		pluginManager.a(false);
		progressBar = (ProgressBar) this.findViewById(IdRes.download_progress_bar);
		progressBar.setMax(100);
		progressText = (TextView) this.findViewById(IdRes.download_progress_text);
		loadingLayout = (RelativeLayout) this.findViewById(IdRes.prompt_layout);
		failureLayout = (RelativeLayout) this.findViewById(IdRes.download_layout);
		loadingLayout.setVisibility(View.GONE);
		failureLayout.setVisibility(View.GONE);
		cancelView = findViewById(IdRes.cancel_button);
		cancelView.setOnClickListener(this);
		continueView = findViewById(IdRes.continue_button);
		continueView.setOnClickListener(this);
		deleteView = findViewById(IdRes.download_action_layout);
		actionButton = (Button) findViewById(IdRes.download_action_button);
		deleteView.setOnClickListener(this);
		resultLayout = (LinearLayout) findViewById(IdRes.result_layout);
		// The receiver is registered before any early finish below, so the unregister in onDestroy
		// has a matching registration on every path here.
		msgReceiver = new NetWorkReadingMsgReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sytadex.go.account.plugin.RECEIVER");
		this.registerReceiver(msgReceiver, filter);
		prefs = getSharedPreferences("go_account_upgrade_reading",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// These defaults name the jar; for example pluginDir + "ggbook" + "0.0" + ".jar" gives
		// ggbook0.0.jar.
		appName = prefs.getString("networkreading_appname", "ggbook");
		appVersion = prefs.getString("networkreading_version", "0.0");
		fileSize = prefs.getLong("download_filesize", 0);
		handler = new DownloadHandler(this);
		if (!NetworkUtil.isStorageAvailable()) {
			Toast.makeText(context, getString(StringIds.sdcard_unavailable),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			String pluginPath = StoragePaths.pluginDir + appName + appVersion
					+ ".jar";
			if (FileUtil.fileExists(pluginPath)) {
				if (ServiceUtil.isServiceRunning(context,
						"com.sytadex.go.launcherex.goaccount.service.DownLoadPluginService")) {
					loadingLayout.setVisibility(View.GONE);
					showProgress();
				} else {
					// 开启“网络阅读”
					StatsReporter.sendReadEvent(context, "g001_ggbook",
							entrance);
					if (isPluginRunning(context)) {
						Intent mIntent = new Intent();
						ComponentName mComponentName = new ComponentName(
								"com.sytadex.go.launcherex",
								"com.excelliance.kxqp.platform.gameplugin.ActivityProxy");
						mIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
						mIntent.setComponent(mComponentName);
						pluginManager.a("read", mIntent);
						finish();
					} else {
						// fileLength stays 0 when reading fails. With a stored size of, say, 2048,
						// the jar then counts as incomplete and checkPluginState runs; with the
						// default size 0, any existing file passes.
						long fileLength = 0;
						try {
							File file = new File(pluginPath);
							if (file.exists()) {
								FileInputStream inputStream = new FileInputStream(
										file);
								fileLength = inputStream.available();
								inputStream.close();
							} else {
								file.createNewFile();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (fileLength >= fileSize) {
							// b is checked before a is called with the path; the delayed
							// FinishRunnable is posted whether or not that check passes.
							if (pluginManager.b(pluginPath)) {
								pluginManager.a(pluginPath);
							}
							new Handler().postDelayed(
									new FinishRunnable(this), 1500);
						} else {
							checkPluginState();
						}
					}
				}
			} else {
				checkPluginState();
			}
		}
	}

	/**
	 * 监听插件下载进度
	 * 
	 */
	private NetWorkReadingMsgReceiver msgReceiver;

	/**
	 * Looks up the plugin process by name in the running process list. Returns true only when the
	 * process is found and its importance is not IMPORTANCE_BACKGROUND, and false when it is
	 * absent.
	 */
	private static boolean isPluginRunning(Context context) {
		String MY_PKG_NAME = "com.sytadex.go.launcherex:platform.gameplugin";
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.processName.equals(MY_PKG_NAME)) {
				isAppRunning = info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
				break;
			}
		}
		return isAppRunning;
	}

	private void checkPluginState() {
		// Only acts when no download service is running; otherwise it just hides the prompt.
		if (!ServiceUtil.isServiceRunning(context,
				"com.sytadex.go.launcherex.goaccount.service.DownLoadPluginService")) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				// On Wi-Fi, sign-in is requested at once with version "0.0"; the reply comes back
				// through onResult. On other networks the prompt is shown and waits for a button.
				if (NetworkUtil.isWifiConnected(this)) {
					showProgress();
					loadingLayout.setVisibility(View.GONE);
					accountHelper.requestSignIn(this, appName, "0.0");
				} else {
					// 网络流量状态弹框
					StatsReporter.sendReadEvent(context, "flux", entrance);
					loadingLayout.setVisibility(View.VISIBLE);
					failureLayout.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(StringIds.network_unavailable),
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	private void showProgress() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 杀死应用中心进程
	 * 
	 */
	public final void killPluginProcess() {
		if (Build.VERSION.SDK_INT >= 5) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.killBackgroundProcesses("com.sytadex.go.launcherex:appcenter");
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(msgReceiver);
		super.onDestroy();
		pluginManager.b();
		// Ends the whole process after cleanup, so anything else running in it stops too,
		// including callbacks still posted to a Handler.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 取消网络阅读下载并删除文件
		sendBroadcast(new Intent("com.sytadex.go.account.plugin.delete"));
		context.stopService(new Intent(context, DownLoadPluginService.class));
		StatsReporter.sendReadEvent(context, "cancel", entrance);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Cancel stops the service but, unlike the download action layout and the back key, sends
		// no delete broadcast.
		if (v.getId() == IdRes.cancel_button) { // 取消按钮
			context.stopService(new Intent(context, DownLoadPluginService.class));
			finish();
		} else if (v.getId() == IdRes.continue_button) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				showProgress();
				loadingLayout.setVisibility(View.GONE);
				accountHelper.requestSignIn(this, appName, "0.0");
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(StringIds.network_unavailable),
						Toast.LENGTH_LONG).show();
			}
			StatsReporter.sendReadEvent(context, "continue", entrance);

		} else if (v.getId() == IdRes.download_action_layout) {
			// 取消网络阅读下载并删除文件
			sendBroadcast(new Intent("com.sytadex.go.account.plugin.delete"));
			context.stopService(new Intent(context, DownLoadPluginService.class));
			StatsReporter.sendReadEvent(context, "cancel", entrance);
			finish();
		}
	}

	View.OnClickListener relaunchListener = new RelaunchClickListener(this);

	@Override
	public final void onResult(long requestId, int type, int resultCode, Object... results) {
		// Only result code 1 is handled. results must hold name, version and url as Strings and an
		// Integer at index 3, whose unboxing throws on null. Other codes leave the screen as it
		// is.
		switch (resultCode) {
		case 1:
			appName = (String) results[0];
			appVersion = (String) results[1];
			downloadUrl = (String) results[2];
			int forceUpdate = (Integer) results[3];
			// Sent after the fields are assigned, because DownloadHandler reads appName,
			// appVersion and downloadUrl from the activity when it handles the message.
			handler.sendEmptyMessage(0);
			break;
		}
	}
}
