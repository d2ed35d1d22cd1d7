package com.evrotia.gohua.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.evrotia.gohua.keyguard.LockTestSupport;
import com.evrotia.gohua.service.KeyguardReceiver;
import com.evrotia.gohua.theme.ThemeData;
import com.evrotia.gohua.theme.ThemeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingDataTest {

	@After
	public void tearDown() throws Exception {
		LockTestSupport.resetStatics();
	}

	/** A SettingData made as in a process of the given name (":guard" reads through the provider). */
	private static SettingData inProcess(Application app, String processName) throws Exception {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(processName,
				android.os.Process.myPid(), null);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
		Constructor<SettingData> constructor = SettingData.class.getDeclaredConstructor(Context.class);
		constructor.setAccessible(true);
		return constructor.newInstance(app);
	}

	@Test
	public void mainProcessAndProviderSeeTheSameSettings() throws Exception {
		Application app = LockTestSupport.freshApp();
		SettingData main = SettingData.getInstance();
		assertNotNull("the Application initialises the settings", main);
		main.setBoolean("mIsQuake", false);
		main.setString("mThemeSelect", "com.evrotia.gohua");
		main.setString("EscDiyRamdomLists", "1,3");

		SettingData guard = inProcess(app, app.getPackageName() + ":guard");
		assertFalse(guard.getAsBoolean("mIsQuake"));
		assertTrue(guard.getAsBoolean("mIsUseLock"));
		assertEquals("com.evrotia.gohua", guard.getAsString("mThemeSelect"));
		assertEquals("1,3", guard.getAsString("EscDiyRamdomLists"));
		assertEquals(1, guard.getAsInteger("mEscAnimation").intValue());

		guard.setInt("left_unlock_times", 3);
		guard.setInt("mCurVersionCode", 7);
		assertEquals(3, main.getAsInteger("left_unlock_times").intValue());
		assertEquals(3, app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("left_unlock_times", 0));

		// a later start of the main process reads every stored key again
		SettingData restarted = inProcess(app, app.getPackageName());
		assertEquals(3, restarted.getAsInteger("left_unlock_times").intValue());
		assertEquals(Boolean.TRUE, restarted.getAsBoolean("first_lock"));
	}

	@Test
	public void keyguardProviderAnswersTheThemeQuery() throws Exception {
		Cursor c = LockTestSupport.freshApp().getContentResolver()
				.query(Uri.parse("content://com.evrotia.gohua/theme"), null, null, null, null);
		assertNotNull(c);
		assertTrue(c.moveToFirst());
		assertEquals("com.evrotia.gohua", c.getString(c.getColumnIndex("defaultThemePackageName")));
		assertEquals(1, c.getInt(c.getColumnIndex("isUseGOLocker")));
		c.close();
	}

	@Test
	public void builtInThemeIsParsedAndComesBackWhenTheThemeIsRemoved() throws Exception {
		Application app = LockTestSupport.freshApp();
		ThemeData builtIn = ThemeManager.getInstance(app).getCurrentThemeData();
		assertEquals("com.evrotia.gohua", builtIn.getPackageName());
		assertTrue(builtIn.isApp());

		SettingData.getInstance().setString("mThemeSelect", "com.evrotia.gohua.theme.night");
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.evrotia.gohua.theme.night"));
		new KeyguardReceiver().onReceive(app, removed);
		assertEquals("com.evrotia.gohua", SettingData.getInstance().getAsString("mThemeSelect"));
		assertEquals("com.evrotia.gohua", ThemeManager.getInstance(app).getCurrentThemeData().getPackageName());
	}
}
