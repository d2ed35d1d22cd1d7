package com.evrotia.gohua.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.evrotia.gohua.keyguard.LockTestSupport;
import com.evrotia.gohua.service.KeyguardService;
import com.evrotia.gohua.setting.SettingData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keys on the lock screen: back, volume, and the emergency unlock by either setting. */
@RunWith(RobolectricTestRunner.class)
public class LockKeysTest {

	@After
	public void tearDown() throws Exception {
		LockTestSupport.resetStatics();
	}

	private static NewMainView lock(Application app) throws Exception {
		LockTestSupport.startServices(app, KeyguardService.class);
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LockTestSupport.settle(300);
		NewMainView window = LockTestSupport.lockWindow(app);
		assertNotNull(window);
		return window;
	}

	private static KeyEvent key(int action, int code, int repeat, int flags) {
		long t = SystemClock.uptimeMillis();
		return new KeyEvent(t, t, action, code, repeat, 0, 0, 0, flags);
	}

	@Test
	public void backKeepsTheLockAndVolumeChangesMusic() throws Exception {
		Application app = LockTestSupport.freshApp();
		NewMainView window = lock(app);
		window.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0));
		window.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0));
		LockTestSupport.settle(200);
		assertNotNull("back only refreshes the lock", LockTestSupport.lockWindow(app));

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audio).setIsMusicActive(true);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		window.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0, 0));
		window.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP, 0, 0));
		for (int i = 0; i < 20 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 5; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(300);
		assertEquals("one press, one step", 6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void volumeLongPressUnlocksInAnEmergency() throws Exception {
		Application app = LockTestSupport.freshApp();
		NewMainView window = lock(app);
		window.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 1, KeyEvent.FLAG_LONG_PRESS));
		LockTestSupport.settle(200);
		assertNull(LockTestSupport.lockWindow(app));
	}

	@Test
	public void volumeWithBackUnlocksWhenSetSo() throws Exception {
		Application app = LockTestSupport.freshApp();
		SettingData.getInstance().setLong("mEmergencyUnlockType", 2L);
		NewMainView window = lock(app);
		window.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0));
		window.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0, 0));
		LockTestSupport.settle(200);
		assertNull(LockTestSupport.lockWindow(app));
	}
}
