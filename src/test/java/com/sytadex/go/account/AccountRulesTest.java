package com.sytadex.go.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.api.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the account jobs rest on: offline requests, a refused token, and what a logout keeps. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
	private StubServer server;
	private Context context;
	private final int[] status = {0};

	private final ResultCallback callback = new ResultCallback() {
		@Override
		public void onResult(long id, int method, int result, Object... args) {
			status[0] = result;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = AccountTestSupport.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void offlineRequestFailsWithTheNetworkErrorAndSendsNothing() throws Exception {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AccountManager.getInstance(context).requestLogin("secret1", "frank", callback);
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return status[0] != 0;
			}
		});
		assertEquals(-1000, status[0]);
		assertTrue(server.log.isEmpty());
		assertEquals(context.getString(StringIds.msgMinus1000), ErrorCodes.getMessage(context, status[0]));
	}

	@Test
	public void logoutEndsTheSessionButKeepsTheNamesThatLoggedIn() throws Exception {
		AccountApi.newUser(server, "gina", "secret1", null);
		final AccountManager manager = AccountManager.getInstance(context);
		manager.requestLogin("secret1", "gina", new ResultCallback() {
			@Override
			public void onResult(long id, int method, int result, Object... args) {
				AccountManager.applyLoginData((org.json.JSONObject) args[0], manager);
				status[0] = result;
			}
		});
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return manager.isLoginValid();
			}
		});
		// a request the server refuses for its token (-2) tells every part the token is invalid
		server.tokens.clear();
		manager.requestLoginState();
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return !manager.isLoginValid();
			}
		});
		assertNull(manager.getCurrentUserToken());
		assertTrue(manager.hasCachedData());
		assertEquals("gina", manager.getCachedList().get(0));
		context.sendBroadcast(new Intent("com.sytadex.gohuaaccount.action.LOGOUT"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(manager.isSessionActive());
	}
}
