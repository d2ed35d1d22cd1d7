package com.sytadex.go.account.login;

import static com.sytadex.go.account.AccountTestSupport.type;
import static com.sytadex.go.account.AccountTestSupport.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.AccountTestSupport;
import com.sytadex.go.account.setting.BindingPhoneSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/** Register by phone: step one asks for a code (15), the SMS fills it in, step two registers (30). */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountTestSupport.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** An incoming SMS as the phone delivers it: one GSM deliver PDU with a UCS-2 body. */
	static Intent sms(String text) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(new byte[] {0x00, 0x04, 0x0B, (byte) 0x91, 0x31, 0x08, 0x00, 0x00, 0x00, (byte) 0xF0, 0x00, 0x08,
				0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00});
		byte[] body = text.getBytes("UTF-16BE");
		pdu.write(body.length);
		pdu.write(body);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
		intent.putExtra("format", "3gpp");
		return intent;
	}

	/** Step one with the number, up to the step-two screen it opens. */
	private RegisterSteptwoActivity stepTwo(String phone) throws Exception {
		final RegisterSteponeActivity one = Robolectric.buildActivity(RegisterSteponeActivity.class).setup().get();
		type(one.phoneInput, phone);
		one.nextButton.performClick();
		final Intent[] next = new Intent[1];
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				next[0] = shadowOf(one).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return Robolectric.buildActivity(RegisterSteptwoActivity.class, next[0]).setup().get();
	}

	@Test
	public void wrongCodeShowsTheErrorClearsTheCodeAndEndsTheProgress() throws Exception {
		final RegisterSteptwoActivity two = stepTwo("13912340000");
		type(two.mCodeInput, "000000");
		typePassword(two.mPasswordInput, "newpass1");
		two.mSubmitButton.performClick();
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return two.mProgressBar.getVisibility() != android.view.View.VISIBLE;
			}
		});
		assertEquals("", two.mCodeInput.getText());
		assertEquals(two.getString(com.sytadex.go.account.StringIds.msgMinus17),
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(null, server.findUser("phone", "13912340000"));
	}

	@Test
	public void codeFromTheSmsRegistersThePhoneAndShowsTheBindSuccess() throws Exception {
		// a fresh device: asking for the code gets the device's account too
		final AccountManager manager = AccountManager.getInstance(RuntimeEnvironment.getApplication());
		final RegisterSteponeActivity one = Robolectric.buildActivity(RegisterSteponeActivity.class).setup().get();
		type(one.phoneInput, "13912345678");
		one.nextButton.performClick();
		final Intent[] next = new Intent[1];
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				next[0] = next[0] != null ? next[0] : shadowOf(one).getNextStartedActivity();
				return next[0] != null && manager.isSessionActive();
			}
		});
		assertFalse(manager.isLoginValid());
		assertEquals(RegisterSteptwoActivity.class.getName(), next[0].getComponent().getClassName());
		String code = server.smsCodes.get("13912345678");
		assertNotNull(code);

		final RegisterSteptwoActivity two = Robolectric.buildActivity(RegisterSteptwoActivity.class, next[0]).setup().get();
		RuntimeEnvironment.getApplication().sendBroadcast(sms("【示例】您的验证码是" + code + "，请勿泄露。"));
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return two.mCodeInput.getText().length() > 0;
			}
		});
		assertEquals(code, two.mCodeInput.getText());
		typePassword(two.mPasswordInput, "newpass1");
		two.mSubmitButton.performClick();
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				next[0] = shadowOf(two).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(BindingPhoneSuccessActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("13912345678", next[0].getStringExtra("openid_bind_phone_number"));
		Map<String, Object> user = server.findUser("phone", "13912345678");
		assertEquals("newpass1", user.get("password"));
		assertEquals(Long.parseLong((String) user.get("user_id")), manager.getUserId());
		assertTrue(manager.isLoginValid());
	}
}
