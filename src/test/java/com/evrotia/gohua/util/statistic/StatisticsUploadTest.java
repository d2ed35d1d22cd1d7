package com.evrotia.gohua.util.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evrotia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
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

	private void waitForLines(int count) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (server.stats.size() < count && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void eventLineWaitsOfflineAndIsSentWhenTheNetworkReturns() throws Exception {
		setNetwork(false);
		EventReporter.getInstance(app).reportC000Share(app);
		Thread.sleep(300);
		assertEquals(0, server.stats.size());

		setNetwork(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitForLines(1);
		String[] fields = server.stats.get(0).split("\\|\\|", -1);
		assertEquals(18, fields.length);
		assertEquals("20", fields[0]);
		assertEquals("404", fields[3]);
		assertEquals("c000_sh", fields[5]);
		assertEquals("200", fields[8]);
	}

	@Test
	public void crashIsSavedAndUploadedAtTheNextStartOnceItsIntervalHasPassed() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler(null);
		new com.evrotia.gohua.util.crashreport.CrashReporter().init(app);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));
		assertEquals(1, app.getSharedPreferences("crash_report_data", Context.MODE_PRIVATE)
				.getInt("shared_key_crash_count", 0));

		// the next start, nine hours after the last 8-hour upload
		app.getSharedPreferences("go_locker_statistics_data", Context.MODE_PRIVATE).edit()
				.putLong("last_upload_8", System.currentTimeMillis() - AlarmManager.INTERVAL_HOUR * 9).commit();
		LockScreenProvider.getInstance(app).start(app);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		java.util.Set<String> actions = new java.util.HashSet<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
		}
		assertTrue(actions.toString(), actions.contains("action_upload_8") && actions.contains("action_upload_24"));

		long end = System.currentTimeMillis() + 10000;
		String crashLine = null;
		while (crashLine == null && System.currentTimeMillis() < end) {
			synchronized (server.stats) {
				for (String line : server.stats) {
					if (line.startsWith("41||")) {
						crashLine = line;
					}
				}
			}
			Thread.sleep(20);
		}
		assertTrue(String.valueOf(server.stats), crashLine != null);
		assertTrue(crashLine, crashLine.contains("||java.lang.IllegalStateException: boom||"));
		assertEquals(0, app.getSharedPreferences("crash_report_data", Context.MODE_PRIVATE)
				.getInt("shared_key_crash_count", 0));
	}
}
