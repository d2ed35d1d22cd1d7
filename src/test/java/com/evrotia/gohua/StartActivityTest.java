package com.evrotia.gohua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrotia.gohua.home.HomeTestSupport;
import com.evrotia.gohua.home.MainActivity;
import com.evrotia.gohua.setting.SettingData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@After
	public void tearDown() throws Exception {
		HomeTestSupport.resetStatics();
	}

	private static Intent jump() {
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
		assertNull("the splash stays a moment", shadowOf(start.get()).getNextStartedActivity());
		ShadowLooper.idleMainLooper(StartActivity.SPLASH_DELAY, TimeUnit.MILLISECONDS);
		assertEquals(true, start.get().isFinishing());
		return shadowOf(start.get()).getNextStartedActivity();
	}

	@Test
	public void firstRunWithLockOnShowsGuideThenHome() {
		Intent next = jump();
		assertEquals(LockScreenGuideActivity.class.getName(), next.getComponent().getClassName());
		LockScreenGuideActivity guide = Robolectric.buildActivity(LockScreenGuideActivity.class, next).setup().get();
		guide.findViewById(R.id.lock_screen_guide_start).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertFalse(SettingData.getInstance().getAsBoolean("mIsFirstLaunch"));
		// the next start goes straight home
		assertEquals(MainActivity.class.getName(), jump().getComponent().getClassName());
	}

	@Test
	public void lockOffGoesHome() {
		SettingData.getInstance().setBoolean("mIsUseLock", false);
		assertEquals(MainActivity.class.getName(), jump().getComponent().getClassName());
	}
}
