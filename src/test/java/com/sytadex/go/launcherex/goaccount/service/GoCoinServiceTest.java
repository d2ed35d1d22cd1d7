package com.sytadex.go.launcherex.goaccount.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.mainentrance.AccountTestLogin;
import com.sytadex.go.account.mainentrance.GoCoinNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GoCoinServiceTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void expiringCoinsGiveNoticeThatOpensCoinNotice() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Map<String, Object> user = AccountTestLogin.login(server, app, "13800007101");
		long now = System.currentTimeMillis();
		AccountApi.recharge(user, 300, now, now + 4 * 86400000L + 3600000L);
		AccountApi.recharge(user, 50, now, 0);
		GoCoinService service = Robolectric.buildService(GoCoinService.class).create().get();
		// the daily check, as the service's timer runs it
		new CoinNoticeTask(service, service).run();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		for (int i = 0; i < 300 && shown.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			shown = shadowOf(nm).getAllNotifications();
		}
		assertEquals(1, shown.size());
		assertTrue(server.log.toString().contains("funid=50"));
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(GoCoinNoticeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(300, open.getIntExtra("coin", 0));
		assertEquals(4, open.getIntExtra("day", 0));
		GoCoinNoticeActivity notice = Robolectric.buildActivity(GoCoinNoticeActivity.class, open).setup().get();
		assertTrue(((TextView) notice.findViewById(IdRes.titleText)).getText().toString().contains("300"));
		assertTrue(((TextView) notice.findViewById(IdRes.contentText)).getText().toString().contains("4"));
		notice.onClickOk(null);
		assertEquals("com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity",
				shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
	}
}
