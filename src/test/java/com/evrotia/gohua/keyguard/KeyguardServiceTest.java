package com.evrotia.gohua.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.evrotia.gohua.service.ComponentEnableReceiver;
import com.evrotia.gohua.service.KeyguardBootReceiver;
import com.evrotia.gohua.service.KeyguardService;
import com.evrotia.gohua.setting.SettingData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyguardServiceTest {

	@After
	public void tearDown() throws Exception {
		LockTestSupport.resetStatics();
	}

	private static boolean screenReceiverRegistered(Application app) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
			if (receiver instanceof ScreenReceiver && wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void appStartsTheServiceWhichTakesOverTheKeyguard() throws Exception {
		Application app = LockTestSupport.freshApp();
		assertTrue(app instanceof ScreenlockApplication);
		List<Service> started = LockTestSupport.startServices(app);
		KeyguardService service = null;
		for (Service s : started) {
			if (s instanceof KeyguardService) {
				service = (KeyguardService) s;
			}
		}
		assertNotNull("the Application starts KeyguardService", service);
		assertTrue(screenReceiverRegistered(app));
		Field lockField = ScreenController.class.getDeclaredField("keyguardLock");
		lockField.setAccessible(true);
		KeyguardManager.KeyguardLock lock = (KeyguardManager.KeyguardLock) lockField.get(ScreenController.getInstance());
		assertNotNull(lock);
		assertFalse("the system keyguard is disabled", ((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(lock)).isEnabled());
		Notification n = shadowOf(service).getLastForegroundNotification();
		assertNotNull("memory resident: a foreground notification", n);
		assertEquals(1193556, shadowOf(service).getLastForegroundNotificationId());

		// lock off: the settings switch stops the service, and a new start stops itself
		SettingData.getInstance().setBoolean("mIsUseLock", false);
		ScreenController.getInstance().handleCommand(1, 0, null);
		assertEquals(KeyguardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		KeyguardService off = org.robolectric.Robolectric.buildService(KeyguardService.class).create().get();
		assertTrue(shadowOf(off).isStoppedBySelf());
	}

	@Test
	public void bootAndComponentEnableStartTheServiceAgain() throws Exception {
		Application app = LockTestSupport.freshApp();
		shadowOf(app).clearStartedServices();
		new KeyguardBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent next = shadowOf(app).getNextStartedService();
		assertNotNull(next);
		assertEquals(KeyguardService.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("IS_FORCE_DISABLE_KEYGUARD", false));

		shadowOf(app).clearStartedServices();
		new ComponentEnableReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
		next = shadowOf(app).getNextStartedService();
		assertNotNull(next);
		assertEquals(KeyguardService.class.getName(), next.getComponent().getClassName());

		shadowOf(app).clearStartedServices();
		new ComponentEnableReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
