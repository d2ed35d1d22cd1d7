package com.sytadex.go.account.mainentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.points.PointsActivity;
import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.data.AdapterHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 300 && !c.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(c.call());
	}

	@Test
	public void recordsLoadPageByPageGroupedByDay() throws Exception {
		Map<String, Object> user = AccountTestLogin.login(server, RuntimeEnvironment.getApplication(), "13800007001");
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.MARCH, 2, 10, 0, 0);
		for (int i = 0; i < 20; i++) {
			// 5 recharges on 2 March, then 15 on 3 March (newest first: one page of 3 March)
			AccountApi.recharge(user, 100, day.getTimeInMillis() + (i < 5 ? 0 : 86400000L) + i * 1000L, 0);
		}
		final BillActivity activity = Robolectric.buildActivity(BillActivity.class).setup().get();
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return activity.pageIndex == 1;
			}
		});
		assertEquals(2, activity.totalPages);
		assertEquals(1, activity.adapter.getCount());
		ListView list = (ListView) activity.findViewById(IdRes.billList);
		activity.onScroll(list, 0, list.getCount(), list.getCount());
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return activity.pageIndex == 2;
			}
		});
		assertEquals(2, activity.adapter.getCount());
		assertEquals(15, ((AdapterHolder) activity.pageMap.get("2026-03-03")).getAdapter().getCount());
		assertEquals(5, ((AdapterHolder) activity.pageMap.get("2026-03-02")).getAdapter().getCount());
		assertEquals("+100", ((TextView) ((AdapterHolder) activity.pageMap.get("2026-03-02")).getAdapter()
				.getView(0, null, list).findViewById(IdRes.record_amount)).getText().toString());
	}

	@Test
	public void signInScoreDialogShowsRewardAndOpensRules() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInSendScoreActivity.class);
		intent.putExtra("score", 5);
		intent.putExtra("nextday", 2);
		intent.putExtra("nextscore", 10);
		SignInSendScoreActivity activity = Robolectric.buildActivity(SignInSendScoreActivity.class, intent).setup().get();
		assertEquals("5", ((TextView) activity.findViewById(IdRes.contentText)).getText().toString());
		assertTrue(((TextView) activity.findViewById(IdRes.nextRewardText)).getText().toString().contains("10"));
		activity.findViewById(IdRes.tipText).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.sytadex.go.account.help.HelpActivity", next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("signin", false));
		assertTrue(activity.isFinishing());
		boolean loaded = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			loaded |= "com.sytadex.gohuaaccount.action.LOAD_DATA_SUCCESS".equals(sent.getAction())
					&& sent.getIntExtra("isChangeAccount", 0) == 2;
		}
		assertTrue(loaded);
		// OK opens the launcher's points screen (its stand-in), which the manifest must hold
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity = Robolectric.buildActivity(SignInSendScoreActivity.class, intent).setup().get();
		activity.onClickOk(null);
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PointsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(17, next.getBundleExtra("bundle").getInt("access"));
	}
}
