package com.evrotia.gohua.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.stubserver.StubServer;
import com.evrotia.stubserver.TaskApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
	private StubServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		StubServer.stop();
		HomeTestSupport.resetStatics();
	}

	@Test
	public void taskTheServerNoLongerHasIsToldAndNotPaid() throws Exception {
		RewardManager.saveReward(context, "account_money", "1.00");
		TaskRequestParams params = new TaskRequestParams().setTaskId(999).setPrice(Double.valueOf(5)).setEType(4)
				.setAction(20482).setUrl("http://tasks.example/gohuaservice/common?funid=12&rd=2");
		params.entrid = 2;
		RewardManager.INSTANCE.submitTask(params, context);
		assertTrue(HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}));
		// the toast is shown from the reply thread's handler, and the reply is still handled
		assertEquals(context.getString(R.string.task_null_tips), ShadowToast.getTextOfLatestToast());
		HomeTestSupport.settle(300);
		assertEquals("1.00", RewardManager.loadReward(context, "account_money"));
		assertEquals(0.0, TaskApi.balance(server, HomeTestSupport.userId(), true), 0.001);
	}

	@Test
	public void eachReplyIsAppliedToItsOwnRequest() throws Exception {
		TaskRequestParams task = new TaskRequestParams().setTaskId(1031).setPrice(Double.valueOf(0.6)).setEType(4)
				.setAction(20482).setUrl("http://tasks.example/gohuaservice/common?funid=12&rd=3");
		task.entrid = 2;
		RewardManager.INSTANCE.submitTask(task, context);
		// the home tab asks for the account right after (funid 16), before the task's reply is in
		RewardManager.INSTANCE.submitTask(new TaskRequestParams().setAction(20487)
				.setUrl("http://service.example/appservice/common?funid=16&rd=4"), context);
		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getNotification(RewardManager.INSTANCE.notificationId) != null;
			}
		}));
		HomeTestSupport.settle(300);
		Notification notice = shadowOf(nm).getNotification(RewardManager.INSTANCE.notificationId);
		assertTrue(String.valueOf(shadowOf(notice).getContentText()).contains("0.60"));
		assertEquals("0.60", RewardManager.loadReward(context, "account_money"));
	}

	@Test
	public void serverMessageIsNotifiedAndMarkedRead() throws Exception {
		TaskApi.get().messages.add(new JSONObject().put("id", "m1").put("godid", "").put("message", "Double rewards today"));
		Robolectric.buildActivity(MainActivity.class).setup();
		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return TaskApi.get().messages.isEmpty();
			}
		}));
		Notification notice = shadowOf(nm).getNotification(RewardManager.INSTANCE.notificationId);
		assertEquals("Double rewards today", String.valueOf(shadowOf(notice).getContentText()));
		assertTrue(server.log.toString(), server.log.toString().contains("funid=19"));
	}

	@Test
	public void noRewardRecordsSaySo() throws Exception {
		final RewardRecordsActivity records = Robolectric.buildActivity(RewardRecordsActivity.class).setup().get();
		assertTrue(HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				TextView reason = (TextView) records.listContainer.findViewById(R.id.not_data_reason);
				return reason != null && reason.isShown()
						&& records.getString(R.string.reward_no_records).equals(reason.getText().toString());
			}
		}));
		assertEquals(0, records.records.size());
	}
}
