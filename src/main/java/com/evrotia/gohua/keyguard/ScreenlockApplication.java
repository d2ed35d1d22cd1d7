/*
 * Application entry point that prepares shared singletons in every process. In processes whose
 * name does not contain "preview", it also wires up the app's broadcast handling and starts the
 * keyguard service. Order matters: settings and ScreenController's context are set before anything
 * reads them, and the final handleCommand(0, 0, null) relies on both. A CrashReportThread sets up
 * crash reporting five seconds later in the background.
 */
package com.evrotia.gohua.keyguard;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;

import com.evrotia.gohua.home.task.data.TaskDataManager;
import com.evrotia.gohua.service.KeyguardReceiver;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.DownloadHelper;
import com.evrotia.gohua.util.GOMemPrintService;
import com.evrotia.gohua.util.download.ComponentHelper;
import com.evrotia.gohua.util.process.ProcessHelper;
import com.evrotia.gohua.util.statistic.LockScreenProvider;

import java.io.File;

public class ScreenlockApplication extends Application {
	// **************************************************************
	// The Public interface
	// **************************************************************
	public static Context getAppContext() {
		// Valid only after onCreate has stored the instance; an earlier call dereferences null.
		return application.getApplicationContext();
	}

	private static Application application;

	// **************************************************************
	// The Overriden Application Methods
	// **************************************************************
	@Override
	public void onCreate() {
		super.onCreate();
		int nMyPid = android.os.Process.myPid();
		String message3 = "ScreenlockApplication 进程id：" + nMyPid;
		application = this;
		String messWage = "ScreenlockApplication application：" + application;
		SettingData.init(getApplicationContext());
		TaskDataManager.init(getApplicationContext());
		ScreenController.setContext(this);
		ComponentHelper.init(this);
		String process = ProcessHelper.getProcessName(getApplicationContext());
		String messageProcess = "process: " + process;
		new CrashReportThread(this).start();
		try {
			// Memory printing starts only when golockerprint.txt exists in external storage; any
			// failure here is printed and ignored.
			String golockerprint = Environment.getExternalStorageDirectory() + "/golockerprint.txt";
			boolean print= new File(golockerprint).exists();
			if (print) {
				GOMemPrintService.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null process name also skips this block.
		if (process != null && !process.contains("preview")) {
			DownloadHelper.loadChannel(getApplicationContext());

			if (keyguardReceiver == null) {
				keyguardReceiver = new KeyguardReceiver();
			}

			// Package add, remove, change and replace broadcasts carry a package: data URI, so the
			// filter needs that scheme to match. The highest priority puts this receiver first
			// among ordered receivers.
			IntentFilter filter_append = new IntentFilter();
			filter_append.addAction("android.intent.action.PACKAGE_ADDED");
			filter_append.addAction("android.intent.action.PACKAGE_REMOVED");
			filter_append.addAction("android.intent.action.PACKAGE_CHANGED");
			filter_append.addAction("android.intent.action.PACKAGE_REPLACED");
			filter_append.addDataScheme("package");
			filter_append.setPriority(Integer.MAX_VALUE);
			// If registration throws, the receiver is unregistered and registered once more; a
			// second failure is only printed.
			try {
				registerReceiver(keyguardReceiver, filter_append);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					unregisterReceiver(keyguardReceiver);
					registerReceiver(keyguardReceiver, filter_append);
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}

			// Download, network, storage and upload actions share the same receiver, this time
			// registered as not exported, with the same single retry on failure.
			IntentFilter filter_receiver = new IntentFilter();
			filter_receiver.addAction("com.evrotia.gohua.DOWNLOAD_GOLAUNCHER_BY_PENDINGTENT");
			filter_receiver.addAction("android.net.wifi.STATE_CHANGE");
			filter_receiver.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			filter_receiver.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
			filter_receiver.addAction("action_upload_24");
			filter_receiver.addAction("action_upload_8");
			filter_receiver.addAction("action_download_guide_golauncher");
			filter_receiver.addAction("action_send_notification_guide_golauncher");
			filter_receiver.addAction("golock.intent.action.AUTO_UPLOAD");
			try {
				registerReceiver(keyguardReceiver, filter_receiver, Context.RECEIVER_NOT_EXPORTED);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					unregisterReceiver(keyguardReceiver);
					registerReceiver(keyguardReceiver, filter_receiver, Context.RECEIVER_NOT_EXPORTED);
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}

			LockScreenProvider.getInstance(getApplicationContext()).start(getApplicationContext());
			// Starts KeyguardService when the lock setting is on, without forcing and without
			// showing the lock view, since obj is null.
			ScreenController.getInstance().handleCommand(0, 0, null);
		}
	}

	KeyguardReceiver keyguardReceiver = null;

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private BroadcastReceiver screenReceiverHolder = null;

}
