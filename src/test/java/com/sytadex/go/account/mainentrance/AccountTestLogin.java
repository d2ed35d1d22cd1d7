package com.sytadex.go.account.mainentrance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.api.ResultCallback;

import java.util.Map;
import java.util.concurrent.Callable;

/** Test set-up: a user with a phone on the stub server, logged in through the app's own log-in (2, then 8). */
public final class AccountTestLogin {
	private AccountTestLogin() {
	}

	public static void waitFor(Callable<Boolean> c) throws Exception {
		boolean ok = c.call();
		for (int i = 0; i < 400 && !ok; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			ok = c.call();
		}
		assertTrue(ok);
	}

	/** The manager and its store are process-wide: each test starts logged out, with its own manager. */
	public static void reset() throws Exception {
		UserInfoManager.clearData();
		java.lang.reflect.Field instance = AccountManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	public static Map<String, Object> login(StubServer server, Context context, String phone) throws Exception {
		reset();
		Map<String, Object> user = AccountApi.addUser(server, phone, null, "secret1");
		final AccountManager am = AccountManager.getInstance(context);
		final int[] done = {0};
		am.requestRefreshToken(phone, "secret1", new ResultCallback() {
			public void onResult(long id, int funid, int status, Object... args) {
				done[0] = status;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0] == 1;
			}
		});
		am.requestLoginState();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return am.isLoginValid();
			}
		});
		return user;
	}
}
