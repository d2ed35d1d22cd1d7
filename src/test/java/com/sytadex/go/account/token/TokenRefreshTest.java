package com.sytadex.go.account.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.AccountTestSupport;
import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.data.Token;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;

/** A stored session's token is refreshed when its alarm fires (request 5); a -2 reply logs out. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
	private StubServer server;
	private Context context;
	private String refreshToken;

	@Before
	public void setUp() throws Exception {
		server = AccountTestSupport.start();
		context = RuntimeEnvironment.getApplication();
		// a session stored by an earlier run, its token about to expire
		Map<String, Object> user = AccountApi.newUser(server, "erin", "secret1", null);
		JSONObject login = AccountApi.loginReply(server, user);
		login.put("expires_in", String.valueOf(System.currentTimeMillis() + 1000));
		refreshToken = login.getString("refresh_token");
		UserInfoManager store = UserInfoManager.getInstance();
		Token token = new Token();
		token.parse(login);
		store.updateToken(token);
		store.saveUserId(login.getLong("user_id"));
		store.saveBindMobile(1);
		UserInfoManager.activateSession();
		store.reload();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private void fireRefreshAlarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 1000);
		alarms.fireAlarm(alarm);
	}

	@Test
	public void alarmRefreshesAndStoresTheNewToken() throws Exception {
		final AccountManager manager = AccountManager.getInstance(context);
		final String old = manager.getCurrentUserToken();
		assertTrue(manager.isLoginValid());
		fireRefreshAlarm();
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				Token t = UserInfoManager.getInstance().getUserInfo().getToken();
				return t != null && !old.equals(t.getAccessToken());
			}
		});
		String fresh = manager.getCurrentUserToken();
		assertNotEquals(old, fresh);
		assertEquals(server.users.values().iterator().next().get("access_token"), fresh);
		UserInfoManager.getInstance().reload();
		assertEquals(fresh, UserInfoManager.getInstance().getUserInfo().getToken().getAccessToken());
		assertTrue(manager.isLoginValid());
	}

	@Test
	public void refusedRefreshLogsOut() throws Exception {
		final AccountManager manager = AccountManager.getInstance(context);
		server.tokens.remove(refreshToken);
		fireRefreshAlarm();
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return !manager.isLoginValid();
			}
		});
		assertFalse(UserInfoManager.getInstance().isSessionActive());
	}
}
