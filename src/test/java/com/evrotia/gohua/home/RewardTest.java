package com.evrotia.gohua.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evrotia.gohua.R;

import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.stubserver.StubServer;
import com.evrotia.stubserver.TaskApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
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

	private void submit(int taskId, double price) throws Exception {
		TaskRequestParams params = new TaskRequestParams().setTaskId(taskId).setPrice(Double.valueOf(price)).setEType(4)
				.setAction(20482).setUrl("http://tasks.example/gohuaservice/common?funid=12&rd=1");
		params.entrid = 2;
		final int before = server.rewards.size() + server.log.size();
		RewardManager.INSTANCE.submitTask(params, context);
		HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.log.size() > before && !RewardManager.loadReward(context, "account_money").equals("0.00");
			}
		});
		HomeTestSupport.settle(300);
	}

	@Test
	public void submittedTaskIsPaidOnceIntoTheBalancesWithANotice() throws Exception {
		RewardManager.saveReward(context, "can_reward", "1.10");
		submit(1031, 0.6);
		assertEquals(server.log.toString(), "0.60", RewardManager.loadReward(context, "account_money"));
		assertEquals("0.60", RewardManager.loadReward(context, "history_reward"));
		assertEquals("0.60", RewardManager.loadReward(context, "today_reward"));
		assertEquals("0.50", RewardManager.loadReward(context, "can_reward"));
		Notification notice = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(RewardManager.INSTANCE.notificationId);
		assertTrue(String.valueOf(shadowOf(notice).getContentText()).contains("0.60"));
		// the same task again is not paid twice
		submit(1031, 0.6);
		assertEquals(0.6, TaskApi.balance(server, HomeTestSupport.userId(), false), 0.001);
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void rewardRecordsShowFourTotalsAndPageByPage() throws Exception {
		for (int i = 0; i < 24; i++) {
			TaskApi.pay(server, HomeTestSupport.userId(), 200 + i, "Reward " + i, 0.1, 1 + i % 4);
		}
		ActivityController<RewardRecordsActivity> controller = Robolectric.buildActivity(RewardRecordsActivity.class).setup();
		RewardRecordsActivity records = controller.get();
		HomeTestSupport.settle(1500);
		controller.pause().resume();
		List<String> texts = HomeTestSupport.texts(records);
		assertTrue(texts.toString(), texts.contains(records.getString(R.string.reward_left) + ":   0.60"));
		assertTrue(texts.toString(), texts.contains(records.getString(R.string.reward_invite) + ":   0.60"));
		// each of the four totals reads whole, none cut short
		for (int id : new int[] { R.id.left_slide_reward, R.id.right_slide_reward, R.id.job_slide_reward, R.id.invite_slide_reward }) {
			android.widget.TextView total = (android.widget.TextView) records.findViewById(id);
			assertEquals(total.getText().toString(), 0, total.getLayout().getEllipsisCount(0));
		}
		assertEquals(10, records.records.size());
		// each drag to the end loads the next page while the server says more follow, then asks nothing
		for (int size : new int[] { 20, 24, 24 }) {
			records.scrollListener.loadMore();
			HomeTestSupport.settle(1000);
			assertEquals(size, records.records.size());
		}
		java.util.Set<Object> names = new java.util.HashSet<Object>();
		for (Object record : records.records) {
			names.add(((com.evrotia.gohua.home.task.data.RewardRecord) record).name);
		}
		assertEquals(24, names.size());
		assertEquals(3, server.log.toString().split("funid=13").length - 1);
	}
}
