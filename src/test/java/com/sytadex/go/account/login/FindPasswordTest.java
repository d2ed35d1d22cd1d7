package com.sytadex.go.account.login;

import static com.sytadex.go.account.AccountTestSupport.type;
import static com.sytadex.go.account.AccountTestSupport.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Find password by phone (15, 22, reset with 18) and by e-mail (7, 21); bad input sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountTestSupport.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private int accountRequests() {
		int n = 0;
		for (String line : server.log) {
			n += line.startsWith("account.") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void phoneCodeLeadsToTheResetScreenWhichSetsTheNewPassword() throws Exception {
		Map<String, Object> user = AccountApi.addUser(server, "13700000001", null, "oldpass1");
		final FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(activity.phoneInput, "13700000001");
		activity.phoneSubmit.performClick();
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return server.smsCodes.containsKey("13700000001");
			}
		});
		RuntimeEnvironment.getApplication().sendBroadcast(RegisterByPhoneTest.sms("验证码 " + server.smsCodes.get("13700000001")));
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return activity.codeInput.getText().length() > 0;
			}
		});
		activity.codeSubmit.performClick();
		final Intent[] next = new Intent[1];
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(FindPasswordResetActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(!activity.isFinishing());
		// the phone is kept as the mobile, not where the birthday is kept
		AccountManager manager = AccountManager.getInstance(activity);
		manager.refreshUserFromStore();
		assertEquals("13700000001", manager.getMobile());
		assertNull(manager.getPhone());

		final FindPasswordResetActivity reset = Robolectric.buildActivity(FindPasswordResetActivity.class, next[0]).setup().get();
		typePassword(reset.passwordInput, "newpass2");
		reset.submitButton.performClick();
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return reset.isFinishing();
			}
		});
		assertEquals("newpass2", user.get("password"));
		assertEquals(2, shadowOf(reset).getResultCode());
	}

	@Test
	public void registeredEmailGetsTheResetMail() throws Exception {
		AccountApi.addUser(server, null, "dan@mail.example", "oldpass1");
		Intent intent = new Intent().putExtra("go_account_find_password_type", 1);
		final FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
		type(activity.emailInput, "dan@mail.example");
		activity.emailSubmit.performClick();
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				for (String line : server.log) {
					if (line.contains("funid=21")) {
						return true;
					}
				}
				return false;
			}
		});
		assertTrue(server.log.toString().contains("funid=7"));
	}

	@Test
	public void emptyOrMalformedFieldsSendNothing() throws Exception {
		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(activity.phoneInput, "12345");
		activity.phoneSubmit.performClick();
		type(activity.phoneInput, "");
		activity.phoneSubmit.performClick();
		FindPasswordActivity mail = Robolectric.buildActivity(FindPasswordActivity.class,
				new Intent().putExtra("go_account_find_password_type", 1)).setup().get();
		type(mail.emailInput, "not-an-address");
		mail.emailSubmit.performClick();
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, accountRequests());
		assertNull(server.smsCodes.get("12345"));
	}
}
