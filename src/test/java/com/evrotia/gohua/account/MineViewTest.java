package com.evrotia.gohua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrotia.gohua.home.AppIntroductionActivity;
import com.evrotia.gohua.home.AppSettingsActivity;
import com.evrotia.gohua.home.MyInfoFragment;
import com.evrotia.gohua.store.OrderRecordsActivity;
import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The "me" page in MyInfoFragment: its header opens login or the profile, its rows their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineViewTest {
	private StubServer server;
	private Application app;
	private MineView mine;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		AccountTestSupport.resetAccount();
		app = RuntimeEnvironment.getApplication();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MyInfoFragment fragment = new MyInfoFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		mine = (MineView) fragment.getView();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private String opened() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private void waitForStat(final String event) throws Exception {
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.stats.toString().contains(event);
			}
		});
	}

	private static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void headerOpensLoginThenTheProfileOnceSignedIn() throws Exception {
		mine.headIcon.performClick();
		assertEquals(LoginActivity.class.getName(), opened());
		waitForStat("me_acc_cli");

		AccountApi.addUser(server, "13300133000", null, "secret12");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(1005)).setText("13300133000");
		((TextView) login.findViewById(1006)).setText("secret12");
		login.findViewById(1001).performClick();
		AccountTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals("13300133000", mine.nameText.getText().toString());
		mine.headIcon.performClick();
		assertEquals(SettingActivity.class.getName(), opened());
		mine.nameText.performClick();
		assertEquals(SettingActivity.class.getName(), opened());
	}

	@Test
	public void menuRowsOpenTheirScreensAndAreReported() throws Exception {
		AbstractVerticalLayout menu = mine.bottomView;
		Class<?>[] targets = {OrderRecordsActivity.class, AppSettingsActivity.class, AppIntroductionActivity.class};
		String[] events = {"me_order_cli", "me_lock_cli", "lock_inf_cli"};
		for (int i = 0; i < targets.length; i++) {
			tap(menu.getChildAt(i + 1));
			Intent intent = shadowOf(app).getNextStartedActivity();
			assertEquals(targets[i].getName(), intent.getComponent().getClassName());
			assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
			waitForStat(events[i]);
		}
	}
}
