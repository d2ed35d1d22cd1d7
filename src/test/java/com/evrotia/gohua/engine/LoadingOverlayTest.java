package com.evrotia.gohua.engine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evrotia.gohua.keyguard.LockTestSupport;
import com.evrotia.gohua.util.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Turning the lock on previews it: a loading overlay, which ends in the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingOverlayTest {

	@After
	public void tearDown() throws Exception {
		LockTestSupport.resetStatics();
	}

	private static LockerLoadingView overlay(Application app) {
		for (View view : LockTestSupport.windows(app)) {
			if (view instanceof LockerLoadingView) {
				return (LockerLoadingView) view;
			}
		}
		return null;
	}

	@Test
	public void previewShowsTheLoadingViewThenTheLock() throws Exception {
		Application app = LockTestSupport.freshApp();
		LockTestSupport.startServices(app);
		DeviceInfo.enableLock(app);
		LockTestSupport.settle(100);
		assertNotNull("LOCKER_PREVIEW shows the loading overlay", overlay(app));
		assertNull(LockTestSupport.lockWindow(app));

		boolean locked = false;
		for (int i = 0; i < 30 && !locked; i++) {
			LockTestSupport.settle(100);
			locked = LockTestSupport.lockWindow(app) != null;
		}
		assertTrue("the overlay ends in LAUNCHER_LOCK: the lock shows", locked);
		LockTestSupport.settle(200);
		assertNull("and the overlay is gone", overlay(app));
	}
}
