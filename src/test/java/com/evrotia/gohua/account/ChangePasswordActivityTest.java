package com.evrotia.gohua.account;

import static com.sytadex.go.account.AccountTestSupport.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.mainentrance.MainEntranceActivity;
import com.sytadex.go.account.widget.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** Change password (6) of the signed-in account, and its frozen-account (-21) path. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
	private StubServer server;
	private Application app;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		AccountTestSupport.resetAccount();
		app = RuntimeEnvironment.getApplication();
		AccountTestSupport.signInDevice(app);
		user = server.users.get(String.valueOf(AccountManager.getInstance(app).getUserId()));
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private ChangePasswordActivity submit(String oldPassword, String newPassword) {
		ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		typePassword(activity.oldPasswordText, oldPassword);
		assertFalse(activity.submitButton.isClickable());
		typePassword(activity.newPasswordText, newPassword);
		assertTrue(activity.submitButton.isClickable());
		activity.submitButton.performClick();
		return activity;
	}

	@Test
	public void changesThePasswordAndOpensTheAccountPage() throws Exception {
		final ChangePasswordActivity activity = submit("goaccount", "newpass1");
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("newpass1", user.get("password"));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainEntranceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFrozenAccountGetsTheFrozenDialog() throws Exception {
		user.put("frozen", Boolean.TRUE);
		final ChangePasswordActivity activity = submit("goaccount", "newpass1");
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof CustomDialog;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals("goaccount", user.get("password"));
		assertTrue(activity.submitButton.isClickable());
	}

	@Test
	public void theOldPasswordIsCheckedFirstAndATooShortNewOneIsNotSent() throws Exception {
		submit("wrongold", "newpass1");
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		submit("goaccount", "abc");
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "密码长度应为6-20位".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(server.log.toString().contains("funid=20"));
		assertFalse(server.log.toString().contains("funid=6"));
		assertEquals("goaccount", user.get("password"));
	}
}
