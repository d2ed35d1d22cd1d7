package com.evrotia.gohua.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evrotia.gohua.R;
import com.evrotia.gohua.setting.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void channelFromRawUidKeepsAPersistedRandomIdAndNoStore() {
		assertEquals("200", PackageHelper.readUid(app));
		DownloadHelper.loadChannel(app);
		assertEquals(0, DownloadHelper.channelCode);
		assertFalse(DownloadHelper.isStoreEnabled());
		assertFalse(DownloadHelper.isSpecialChannel());
		String id = DeviceInfo.getImei(app);
		assertTrue(id, id.matches("\\d+"));
		assertEquals(id, DeviceInfo.getImei(app));
	}

	@Test
	public void networkTypeAndTheEightHourUploadAlarm() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		assertEquals("4g", DeviceInfo.getNetworkType(app));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("", DeviceInfo.getNetworkType(app));
		assertFalse(DeviceInfo.isNetworkConnected(app));

		DeviceInfo.scheduleUploadAlarm(app);
		ShadowAlarmManager.ScheduledAlarm upload = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			if ("golock.intent.action.AUTO_UPLOAD".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				upload = alarm;
			}
		}
		assertEquals(AlarmManager.INTERVAL_HOUR * 8, upload.getIntervalMs());
	}

	@Test
	public void enablingTheLockSetsItAndAsksForThePreviewASecondLater() throws Exception {
		SettingData.getInstance().setBoolean("mIsUseLock", false);
		DeviceInfo.enableLock(app);
		assertTrue(SettingData.getInstance().getAsBoolean("mIsUseLock"));
		boolean preview = false;
		long end = System.currentTimeMillis() + 5000;
		while (!preview && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			for (android.content.Intent i : shadowOf(app).getBroadcastIntents()) {
				preview |= "com.evrotia.gohua.intent.action.LOCKER_PREVIEW".equals(i.getAction());
			}
		}
		assertTrue(preview);
	}

	@Test
	public void unlockPlaysTheBundledSoundWhenTheSettingSaysSo() {
		SettingData.getInstance().setInt("mCustomOnRingType", 1);
		SoundManager sound = SoundManager.getInstance();
		sound.init(app);
		sound.playRingtone(app, 1, null);
		ShadowSoundPool pool = (ShadowSoundPool) org.robolectric.shadow.api.Shadow.extract(getPool(sound));
		assertTrue(pool.wasResourcePlayed(R.raw.sound));
		sound.release();
	}

	private static SoundPool getPool(SoundManager sound) {
		try {
			java.lang.reflect.Field f = SoundManager.class.getDeclaredField("soundPool");
			f.setAccessible(true);
			return (SoundPool) f.get(sound);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
