package com.sytadex.go.launcherex.goaccount.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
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
		// the link and OK open the launcher's apps screen (its stand-in), which the manifest must hold
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		TextView content = (TextView) notice.findViewById(IdRes.contentText);
		Spanned text = (Spanned) content.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		assertEquals("主题壁纸", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		links[0].onClick(content);
		notice.onClickOk(null);
		for (int i = 0; i < 2; i++) {
			Intent apps = shadowOf(notice).getNextStartedActivity();
			assertEquals(AppsManagementActivity.class.getName(), apps.getComponent().getClassName());
			assertEquals(27, apps.getIntExtra("entrance_key_cn", 0));
		}
	}
}
