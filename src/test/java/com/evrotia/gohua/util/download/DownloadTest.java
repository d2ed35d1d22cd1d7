package com.evrotia.gohua.util.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.DownloadHelper;
import com.evrotia.stubserver.StubServer;
import com.go.util.download.UtilsDownloadBean;
import com.go.util.download.UtilsDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		setNetwork(true);
		// a mounted SD card with room for the download
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// the system binds the manifest's download service
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UtilsDownloadService.class),
				Robolectric.setupService(UtilsDownloadService.class).onBind(new Intent()));
		// one application per process: a new test host starts the helpers afresh
		reset(ComponentHelper.class);
		reset(DownloadManager.class);
		ComponentHelper.init(app);
	}

	private static void reset(Class<?> c) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private String speedText(Notification n) {
		View view = n.contentView.apply(app, null);
		return ((TextView) view.findViewById(R.id.download_speed)).getText().toString();
	}

	@Test
	public void appDownloadShowsProgressWithSpeedAndOffersTheInstall() throws Exception {
		new File(DownloadManager.appPath + "Notes.apk").delete();
		// a package large enough that progress notices are handled while it still downloads
		server.files.put("download.example/apk/notes.apk", new byte[2 << 20]);
		ComponentHelper.getInstance().downloadApp("Notes", "http://download.example/apk/notes.apk", 101);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent install = null;
		String speed = null;
		long end = System.currentTimeMillis() + 20000;
		while (install == null && System.currentTimeMillis() < end) {
			// one main-looper task at a time, so that no progress notice is replaced unread
			do {
				shadowOf(Looper.getMainLooper()).runOneTask();
				for (Notification n : shadowOf(nm).getAllNotifications()) {
					if (n.contentView != null) {
						speed = speedText(n);
					}
				}
			} while (!shadowOf(Looper.getMainLooper()).isIdle());
			install = shadowOf(app).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertNotNull(install);
		assertEquals("application/vnd.android-package-archive".replace("android-", "android."), install.getType());
		File apk = new File(DownloadManager.appPath + "Notes.apk");
		assertEquals(Uri(apk), install.getData().getPath());
		assertEquals(server.files.get("download.example/apk/notes.apk").length, apk.length());
		assertTrue(String.valueOf(speed), speed != null && speed.matches("\\d+(KB|M)/s"));
	}

	private Intent waitForInstall(long millis) throws Exception {
		Intent install = null;
		long end = System.currentTimeMillis() + millis;
		while (install == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(app).getNextStartedActivity();
			Thread.sleep(20);
		}
		return install;
	}

	@Test
	public void theStoreChannelFetchesTheLauncher() throws Exception {
		Intent install;
		// channel 0 (raw/uid 200) opens no store: the launcher package is downloaded (none left by an earlier run)
		new File(DownloadManager.appPath + app.getString(R.string.server_download_file_name) + ".apk").delete();
		DownloadHelper.loadChannel(app);
		new DownloadHelper(app).openStore();
		install = waitForInstall(20000);
		assertEquals(DownloadManager.appPath + app.getString(R.string.server_download_file_name) + ".apk",
				install.getData().getPath());
		assertTrue(server.log.toString(), server.log.toString().contains("download.example /apk/launcher_ex_521.apk"));
	}

	private static String Uri(File f) {
		return f.getPath();
	}

	@Test
	public void fileAlreadyThereIsOfferedAtOnceAndOfflineDownloadWaitsToRetry() throws Exception {
		File apk = new File(DownloadManager.themePath + "Clock.apk");
		apk.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[] {1, 2, 3});
		out.close();
		ComponentHelper.getInstance().downloadTheme("Clock", "http://download.example/apk/clock.apk");
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(apk.getPath(), install.getData().getPath());

		// the service reports a download cut off by the network
		setNetwork(false);
		UtilsDownloadBean bean = new UtilsDownloadBean("http://download.example/apk/puzzle.apk", DownloadManager.appPath + "Puzzle.apk");
		bean.mTaskId = 77;
		bean.mName = "Puzzle";
		bean.setDlState(7);
		app.sendBroadcast(new Intent("Action_Download_3G.gohua").putExtra("UPDATE_DOWNLOAD_INFO", bean));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("失去网络连接，正在尝试重连...", speedText(shadowOf(nm).getNotification(77)));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals("失去网络连接，请设置您的网络", speedText(shadowOf(nm).getNotification(77)));

		setNetwork(true);
		app.sendBroadcast(new Intent("Action_Download_3G.gohua").putExtra("UPDATE_DOWNLOAD_INFO", bean));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("暂停下载", speedText(shadowOf(nm).getNotification(77)));
	}
}
