package com.evrotia.gohua.account;

import static com.sytadex.go.account.AccountTestSupport.type;
import static com.sytadex.go.account.AccountTestSupport.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Find password by phone (15, countdown, SMS code, 22) and the reset screen (18) that signs the
 * user out; by e-mail (7, then 21).
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {
	private static final String PHONE = "13900139000";
	private StubServer server;
	private Application app;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		AccountTestSupport.resetAccount();
		app = RuntimeEnvironment.getApplication();
		user = AccountApi.addUser(server, PHONE, "user@mail.example", "oldpass1");
	}

	@After
	public void tearDown() {
		AccountManager.getInstance(app).stopCountdown();
		StubServer.stop();
	}

	@Test
	public void phoneCodeThenResetSetsTheNewPasswordAndSignsOut() throws Exception {
		// opened by the login screen's forgot-password link
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(1003).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		shadowOf(login).getNextStartedActivityForResult();
		final FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class, open).setup().get();
		type(activity.cnPhoneText, PHONE);
		activity.cnSendCodeButton.performClick();
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.cnResendText.getText().toString().contains("秒后可重新获取");
			}
		});
		assertFalse(activity.cnSendCodeButton.isClickable());
		// the SMS as the receiver hands it on: its code lands in the code field
		String code = server.smsCodes.get(PHONE);
		activity.onSmsReceived("您的验证码是" + code + "，请勿告诉他人");
		assertEquals(code, activity.cnCodeText.getText());
		activity.cnSubmitButton.performClick();
		final ShadowActivity shadow = shadowOf(activity);
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(FindPasswordResetActivity.class.getName(), started.intent.getComponent().getClassName());
		assertFalse(activity.isFinishing());

		final FindPasswordResetActivity reset = Robolectric.buildActivity(FindPasswordResetActivity.class, started.intent).setup().get();
		typePassword(reset.codeEditText, "newpass1");
		reset.submitButton.performClick();
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reset.isFinishing();
			}
		});
		assertEquals("newpass1", user.get("password"));
		assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("action_send_goaccount_logout_flag", sent.get(sent.size() - 1).getAction());
		assertEquals(2, shadowOf(reset).getResultCode());

		// the reset screen's result closes the find-password screen
		shadow.receiveResult(started.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
		assertTrue(activity.isFinishing());
		assertFalse(AccountManager.getInstance(app).isCountdownRunning());
	}

	@Test
	public void aWrongCodeKeepsTheScreen() throws Exception {
		final FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(activity.cnPhoneText, PHONE);
		type(activity.cnCodeText, "000");
		activity.cnSubmitButton.performClick();
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("oldpass1", user.get("password"));
	}

	@Test
	public void byEmailTheResetMailIsSent() throws Exception {
		final FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		activity.findViewById(com.evrotia.gohua.R.id.find_password_change_text).performClick();
		assertEquals(1, activity.passwordType);
		type(activity.enEmailText, "user@mail.example");
		assertTrue(activity.enSubmitButton.isClickable());
		activity.enSubmitButton.performClick();
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "重置密码邮件已发送，请查收".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(server.log.toString().contains("funid=21"));
	}
}
