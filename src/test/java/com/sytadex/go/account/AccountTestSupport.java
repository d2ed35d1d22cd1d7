package com.sytadex.go.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.api.AccountApi;
import com.sytadex.go.account.data.StoragePaths;

import java.io.File;
import java.lang.reflect.Field;

/** Test support: a fresh stub server and account store for each test, and waiting for replies. */
public final class AccountTestSupport {

	public interface Condition {
		boolean done() throws Exception;
	}

	/** Starts the stub server and forgets the singletons and the stored account of earlier tests. */
	public static StubServer start() throws Exception {
		StubServer.stop();
		clear(AccountManager.class, "instance");
		clear(UserInfoManager.class, "instance");
		clear(AccountApi.class, "instance");
		new File(StoragePaths.baseDir, "user.json").delete();
		return StubServer.start();
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds (replies arrive on it), at most 10 s. */
	public static void waitUntil(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
