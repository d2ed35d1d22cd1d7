package com.evrotia.gohua.account;

import static com.sytadex.go.account.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** Bind phone: an SMS code (15) for the number, then the binding (25) with it. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {
	private static final String PHONE = "13800138000";
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		AccountTestSupport.resetAccount();
		app = RuntimeEnvironment.getApplication();
		AccountTestSupport.signInDevice(app);
	}

	@After
	public void tearDown() {
		AccountManager.getInstance(app).stopCountdown();
		StubServer.stop();
	}

	private BindingPhoneActivity requestCode() throws Exception {
		final BindingPhoneActivity activity = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
		assertFalse(activity.mSendBtn.isClickable());
		type(activity.mPhoneEditText, PHONE);
		assertTrue(activity.mSendBtn.isClickable());
		activity.mSendBtn.performClick();
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.smsCodes.containsKey(PHONE) && "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		return activity;
	}

	@Test
	public void bindsThePhoneWithTheCodeSent() throws Exception {
		final BindingPhoneActivity activity = requestCode();
		type(activity.mVerificationCodeEditText, server.smsCodes.get(PHONE));
		activity.mSubmitBtn.performClick();
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> user = server.findUser("phone", PHONE);
		assertEquals(String.valueOf(AccountManager.getInstance(app).getUserId()), user.get("user_id"));
	}

	@Test
	public void aWrongCodeIsRefusedAndTheScreenStays() throws Exception {
		final BindingPhoneActivity activity = requestCode();
		type(activity.mVerificationCodeEditText, "000000".equals(server.smsCodes.get(PHONE)) ? "111111" : "000000");
		activity.mSubmitBtn.performClick();
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(activity.isFinishing());
		assertNull(server.findUser("phone", PHONE));
	}
}
