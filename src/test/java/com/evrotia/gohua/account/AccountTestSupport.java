package com.evrotia.gohua.account;

import android.content.Context;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.data.StoragePaths;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared steps of the account screen tests: a fresh account store, waiting on the stub server. */
final class AccountTestSupport {
	private AccountTestSupport() {
	}

	/** Forgets the account singletons and the stored user of an earlier test. */
	static void resetAccount() throws Exception {
		for (Class<?> type : new Class<?>[] {AccountManager.class, UserInfoManager.class}) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		new File(StoragePaths.baseDir, "user.json").delete();
	}

	/** Runs the main looper (its clock too) until the condition holds, for at most 10 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/** The device's own account (funid 1), as the account SDK's entrance gets it. */
	static void signInDevice(Context context) throws Exception {
		final int[] result = {0};
		AccountManager.getInstance(context).requestGoAccount(new ResultCallback() {
			@Override
			public void onResult(long id, int funid, int status, Object... args) {
				result[0] = status;
			}
		});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result[0] != 0;
			}
		});
		if (result[0] != 1) {
			throw new AssertionError("device account: " + result[0]);
		}
	}
}
