package com.evrotia.gohua.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.evrotia.gohua.R;

import com.evrotia.gohua.home.task.data.DataInitializer;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.OrderRecordsActivity;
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

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@After
	public void tearDown() throws Exception {
		StubServer.stop();
		HomeTestSupport.resetStatics();
	}

	@Test
	public void homeTabShowsServerAmountsAndGridOpensScreens() throws Exception {
		TaskApi.pay(server, HomeTestSupport.userId(), 101, "Notes app", 2.5, 4);
		// the Try tab is built before any task has arrived
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().viewPager.setCurrentItem(3, false);
		HomeTestSupport.settle(500);
		assertTrue(HomeTestSupport.texts(main.get()).contains(main.get().getString(R.string.task_list_null)));
		// the lock screen asks LockTaskService for its tasks (funid 11, entry 2)
		DataInitializer.init(RuntimeEnvironment.getApplication());
		HomeTestSupport.startServices();
		assertTrue(HomeTestSupport.awaitLockTasks());
		// the task list (entry 1) hands in the paid task: the Try list reloads and shows the tasks that arrived
		TaskRequestParams done = new TaskRequestParams();
		done.setEntrid(1).setAction(20482).setUrl("http://tasks.example/gohuaservice/common?funid=12");
		done.taskId = 101;
		RewardManager.INSTANCE.submitTask(done, main.get());
		final MainActivity activity = main.get();
		assertTrue(HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return HomeTestSupport.texts(activity).contains("Read the news page");
			}
		}));
		main.get().viewPager.setCurrentItem(0, false);
		final HomeFragment home = (HomeFragment) main.get().fragments.get(0);
		assertTrue(HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return "1.10".equals(home.mFutureMoney.getText().toString())
						&& "2.50".equals(RewardManager.loadReward(home.mContext, "history_reward"));
			}
		}));
		main.pause().resume();
		assertEquals("2.50", home.mCurrentMoney.getText().toString());
		// withdrawable: the valid tasks' prices (1.00 + 0.10), counted up
		assertEquals("1.10", home.mFutureMoney.getText().toString());
		assertTrue(HomeTestSupport.texts(main.get()).contains("2.50"));
		assertTrue(server.log.toString(), server.log.toString().contains("funid=16"));

		GridView grid = (GridView) main.get().findViewById(R.id.gridview);
		Class<?>[] opens = { TaskActivity.class, InviteFriendActivity.class, RewardRecordsActivity.class,
				OrderRecordsActivity.class, NoticeActivity.class };
		HomeTestSupport.nextActivity();
		for (int i = 0; i < opens.length; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			String next = HomeTestSupport.nextActivity();
			while (next != null && !next.equals(opens[i].getName()) && !next.startsWith("com.evrotia.gohua.home")) {
				next = HomeTestSupport.nextActivity();
			}
			assertEquals(opens[i].getName(), next);
		}

		// the fourth tab lists the valid tasks
		main.get().viewPager.setCurrentItem(3, false);
		HomeTestSupport.settle(1500);
		java.util.List<String> texts = HomeTestSupport.texts(main.get());
		assertTrue(texts.toString(), texts.contains("Puzzle game") && texts.contains("Read the news page"));
	}
}
