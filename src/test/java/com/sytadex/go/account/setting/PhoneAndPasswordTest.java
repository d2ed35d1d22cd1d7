package com.sytadex.go.account.setting;

import static com.sytadex.go.account.AccountTestSupport.type;
import static com.sytadex.go.account.AccountTestSupport.typePassword;
import static com.sytadex.go.account.mainentrance.AccountTestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.login.FindPasswordActivity;
import com.sytadex.go.account.mainentrance.AccountTestLogin;
import com.sytadex.go.account.mainentrance.MainEntranceActivity;
import com.sytadex.go.account.widget.GoAccountEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordTest {
	private StubServer server;
	private Application app;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		user = AccountTestLogin.login(server, app, "13800005001");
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

	@Test
	public void changePhoneChecksPasswordThenBindsNewPhoneWithSmsCode() throws Exception {
		final ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
		typePassword(((GoAccountEditText) change.findViewById(IdRes.changePhoneInput)), "wrong1");
		change.findViewById(IdRes.changePhoneNextButton).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		assertNull(shadowOf(change).getNextStartedActivity());
		typePassword(((GoAccountEditText) change.findViewById(IdRes.changePhoneInput)), "secret1");
		change.findViewById(IdRes.changePhoneNextButton).performClick();
		final Intent[] next = {null};
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = shadowOf(change).getNextStartedActivity()) != null;
			}
		});
		assertEquals(BindingPhoneActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(next[0].getBooleanExtra("go_account_changePhone", false));

		final BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, next[0]).setup().get();
		type(bind.phoneInput, "13900005002");
		bind.nextButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bind.tipText.getText().toString().contains("60");
			}
		});
		String code = server.smsCodes.get("13900005002");
		app.sendBroadcast(sms("【示例科技】您的验证码是" + code + "，请勿告诉他人。"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(code, bind.codeInput.getText());
		bind.confirmButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bind.isFinishing();
			}
		});
		assertEquals("13900005002", user.get("phone"));
		assertTrue(change.isFinishing());
		assertEquals(MainEntranceActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindingSuccessShowsMaskedPasswordAndReturnsToSettings() {
		Intent intent = new Intent(app, BindingPhoneSuccessActivity.class);
		intent.putExtra("openid_bind_phone_number", "13900005003");
		intent.putExtra("openid_bind_phone_password", "secret12");
		BindingPhoneSuccessActivity done = Robolectric.buildActivity(BindingPhoneSuccessActivity.class, intent).setup().get();
		assertEquals("s****12", ((TextView) done.findViewById(IdRes.maskedPasswordText)).getText().toString());
		done.findViewById(IdRes.doneButton).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		assertTrue(done.isFinishing());
	}

	@Test
	public void changePasswordRefusesEmptyAndShortThenChanges() throws Exception {
		final ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		assertFalse(activity.submitButton.isClickable());
		typePassword(activity.passwordInput, "secret1");
		typePassword(activity.confirmPasswordInput, "abc");
		assertTrue(activity.submitButton.isClickable());
		activity.submitButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.progressBar.getVisibility() != android.view.View.VISIBLE && ShadowToast.shownToastCount() > 0;
			}
		});
		assertEquals("secret1", user.get("password"));
		typePassword(activity.confirmPasswordInput, "newpass1");
		activity.submitButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("newpass1", user.get("password"));
		assertTrue(server.log.toString().contains("funid=20"));
		assertTrue(server.log.toString().contains("funid=6"));
	}

	@Test
	public void forgotLinkOpensFindPassword() {
		ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		activity.findViewById(IdRes.forgotPasswordLink).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FindPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("go_account_find_password_type", -1));
	}
}
