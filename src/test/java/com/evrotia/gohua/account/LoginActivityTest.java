package com.evrotia.gohua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evrotia.gohua.home.MyInfoFragment;
import com.sytadex.go.account.AccountManager;
import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Log in with phone and password (2), from the "me" page's header. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private static final String PHONE = "13700137000";
	private StubServer server;
	private Application app;
	private MineView mine;
	private ActivityController<LoginActivity> loginScreen;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		AccountTestSupport.resetAccount();
		app = RuntimeEnvironment.getApplication();
		AccountApi.addUser(server, PHONE, null, "secret12");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyInfoFragment()).commitNow();
		mine = findMine(host.getWindow().getDecorView());
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private static MineView findMine(View view) {
		if (view instanceof MineView) {
			return (MineView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				MineView found = findMine(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The login screen as the "me" page's name opens it. */
	private LoginActivity openLogin() {
		assertEquals("点击登录", mine.nameText.getText().toString());
		mine.nameText.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		loginScreen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		return loginScreen.get();
	}

	private static void submit(LoginActivity login, String phone, String password) {
		((TextView) login.findViewById(1005)).setText(phone);
		((TextView) login.findViewById(1006)).setText(password);
		login.findViewById(1001).performClick();
	}

	@Test
	public void logsInAndTheMePageShowsTheUser() throws Exception {
		final LoginActivity login = openLogin();
		submit(login, PHONE, "secret12");
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		boolean refreshed = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			refreshed |= "need_to_refresh_ui".equals(sent.getAction());
		}
		assertTrue(refreshed);
		assertEquals(PHONE, mine.nameText.getText().toString());

		// the closed screen hears no later status, so no second success toast
		loginScreen.pause().stop().destroy();
		ShadowToast.reset();
		AccountManager.getInstance(app).notifyListeners();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void emptyOrMalformedInputIsRefusedBeforeAnyRequest() throws Exception {
		LoginActivity login = openLogin();
		submit(login, "", "secret12");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		submit(login, PHONE, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		submit(login, "1370013700", "secret12");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		assertFalse(server.log.toString().contains("account.example"));
		assertEquals(View.GONE, login.progressBar.getVisibility());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		final LoginActivity login = openLogin();
		submit(login, PHONE, "wrong123");
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(login.isFinishing());
		assertEquals("点击登录", mine.nameText.getText().toString());
	}
}
