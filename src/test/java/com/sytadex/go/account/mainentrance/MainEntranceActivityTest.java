package com.sytadex.go.account.mainentrance;

import static com.sytadex.go.account.mainentrance.AccountTestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.data.SectionData;
import com.sytadex.go.account.login.FirstLoginGoldStatus;
import com.sytadex.go.account.purchase.PurchaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainEntranceActivityTest {
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** The entrance as the purchase dialog opens it for a user who must log in first. */
	private Intent fromPurchase() {
		Intent intent = new Intent(app, MainEntranceActivity.class);
		intent.putExtra("go_account_entrance_type", 2);
		intent.putExtra("sign_first_entrance", 2);
		intent.putExtra("price", 100);
		intent.putExtra("id", "theme.two");
		return intent;
	}

	private List<String> started(MainEntranceActivity activity) {
		List<String> names = new ArrayList<String>();
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			names.add(next.getComponent().getClassName() + ":" + next.getStringExtra("id"));
		}
		return names;
	}

	@Test
	public void loggedInUserHearsStatusAndGoesBackToPurchase() throws Exception {
		AccountTestLogin.login(server, app, "13800009001");
		ActivityController<MainEntranceActivity> entrance = Robolectric.buildActivity(MainEntranceActivity.class, fromPurchase()).setup();
		final MainEntranceActivity activity = entrance.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertTrue(server.log.toString().contains("funid=13"));
		List<String> names = started(activity);
		// a bound phone gets the first-login gold dialog, then the purchase reopens with its extras
		assertTrue(names.toString(), names.contains(FirstLoginGoldStatus.class.getName() + ":null"));
		assertTrue(names.toString(), names.contains(PurchaseDialog.class.getName() + ":theme.two"));
		// the gold dialog's OK opens the launcher's apps screen (its stand-in), which the manifest must hold
		shadowOf(app).checkActivities(true);
		FirstLoginGoldStatus gold = Robolectric.buildActivity(FirstLoginGoldStatus.class).setup().get();
		gold.findViewById(IdRes.first_button).performClick();
		Intent apps = shadowOf(gold).getNextStartedActivity();
		assertEquals(AppsManagementActivity.class.getName(), apps.getComponent().getClassName());
		assertTrue(gold.isFinishing());

		// once closed, the entrance no longer hears the status that a later purchase sends round
		entrance.pause().stop().destroy();
		final boolean[] heard = {false};
		AccountManager.getInstance(app).addLoginStatusListener(new LoginStatusListener() {
			public void onStatusChanged(SectionData data) {
				heard[0] = true;
			}
		});
		Callable<Boolean> probeHeard = new Callable<Boolean>() {
			public Boolean call() {
				return heard[0];
			}
		};
		waitFor(probeHeard);
		heard[0] = false;
		int asked = server.log.toString().split("funid=13").length;
		AccountManager.getInstance(app).notifyListeners();
		waitFor(probeHeard);
		assertEquals(asked + 1, server.log.toString().split("funid=13").length);
		assertEquals(new ArrayList<String>(), started(activity));
	}

	@Test
	public void sessionWithoutLoginOpensWelcomePage() throws Exception {
		AccountTestLogin.reset();
		UserInfoManager.activateSession();
		MainEntranceActivity activity = Robolectric.buildActivity(MainEntranceActivity.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NoLoginStatusWebView.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		NoLoginStatusWebView page = Robolectric.buildActivity(NoLoginStatusWebView.class, next).setup().get();
		assertEquals("http://portal.example/usercenter/pages/common/welcome.jsp",
				shadowOf((WebView) page.findViewById(IdRes.webView)).getLastLoadedUrl());
	}

	@Test
	public void neitherLogsInThenHearsStatus() throws Exception {
		AccountTestLogin.reset();
		final MainEntranceActivity activity = Robolectric.buildActivity(MainEntranceActivity.class, fromPurchase()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.log.toString().contains("funid=13");
			}
		});
		String log = server.log.toString();
		assertTrue(log, log.indexOf("funid=1]") >= 0 || log.indexOf("funid=1,") >= 0);
		assertTrue(log.indexOf("funid=1") < log.indexOf("funid=13"));
	}
}
