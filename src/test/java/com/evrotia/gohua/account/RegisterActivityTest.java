package com.evrotia.gohua.account;

import static com.sytadex.go.account.AccountTestSupport.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Register from the login screen on a fresh install: page 1 (7, then the device's account 1 and the
 * SMS code 15), page 2 (bind 25, set password 6), then the invite code (17) and back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private static final String PHONE = "13500135000";
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		AccountTestSupport.resetAccount();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** The register screen as the login screen's register link opens it. */
	private RegisterActivity openRegister() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(1004).performClick();
		assertTrue(login.isFinishing());
		Intent intent = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	private static void fillPageOne(RegisterActivity activity, String phone, String password, String invite) {
		activity.contentView.phoneInput.input.setText(phone);
		typePassword(activity.contentView.passwordInput, password);
		activity.contentView.inviteInput.input.setText(invite);
		activity.contentView.nextButton.performClick();
	}

	/** A friend's invite code, as the friend's own app asks for it (task server funid 15). */
	private static String inviteCodeOf(String godid) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://api.example/gohuaservice/common?funid=15&godid=" + godid).openConnection();
		InputStream in = conn.getInputStream();
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return new JSONObject(text).getString("code");
	}

	@Test
	public void registersThePhoneWithItsPasswordUsesTheInviteAndReturnsToLogin() throws Exception {
		final Map<String, Object> friend = AccountApi.addUser(server, "13600136000", null, "friend12");
		String invite = inviteCodeOf((String) friend.get("user_id"));
		final RegisterActivity activity = openRegister();
		fillPageOne(activity, PHONE, "secret12", invite);
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.step == 2 && AccountManager.getInstance(app).isSessionActive();
			}
		});
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		activity.contentView.codeInput.input.setText(server.smsCodes.get(PHONE));
		assertTrue(activity.contentView.registerButton.isClickable());
		activity.contentView.registerButton.performClick();
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		Map<String, Object> user = server.users.get(String.valueOf(AccountManager.getInstance(app).getUserId()));
		assertEquals(PHONE, user.get("phone"));
		assertEquals("secret12", user.get("password"));
		assertEquals("注册成功，请登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.rewards.toString().contains("\"godid\":\"" + friend.get("user_id") + "\"");
			}
		});
	}

	@Test
	public void pageOneRefusesALongPasswordAndATakenPhone() throws Exception {
		AccountApi.addUser(server, PHONE, null, "other123");
		final RegisterActivity activity = openRegister();
		fillPageOne(activity, PHONE, "abcdefghijklm", "");
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "密码长度应为6-20位".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(server.log.toString().contains("funid=7"));
		fillPageOne(activity, PHONE, "secret12", "");
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "该账号已被注册".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("the loading overlay goes", android.view.View.GONE, activity.progressBar.getVisibility());
		assertEquals(1, activity.step);
		assertFalse(server.smsCodes.containsKey(PHONE));
	}
}
