package com.evrotia.gohua.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.SoundPool;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.gohua.R;
import com.evrotia.gohua.activity.DismissActivity;
import com.evrotia.gohua.defaulttheme.view.ClockView;
import com.evrotia.gohua.defaulttheme.view.RootView;
import com.evrotia.gohua.defaulttheme.view.TaskSlideLayout;
import com.evrotia.gohua.home.MoneyScreenView;
import com.evrotia.gohua.home.TaskDetailActivity;
import com.evrotia.gohua.home.HomeTestSupport;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.keyguard.LockTestSupport;
import com.evrotia.gohua.service.KeyguardService;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.SoundManager;
import com.evrotia.stubserver.StubServer;
import com.evrotia.stubserver.TaskApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The lock screen from the screen going off: the window with the built-in theme, then unlocking
 * by dragging the money circle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = LockTestSupport.freshApp();
	}

	@After
	public void tearDown() throws Exception {
		StubServer.stop();
		LockTestSupport.resetStatics();
	}

	/** Starts the service the app asked for and turns the screen off; returns the lock window. */
	private NewMainView screenOff() throws Exception {
		LockTestSupport.startServices(app, KeyguardService.class);
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LockTestSupport.settle(500);
		NewMainView window = LockTestSupport.lockWindow(app);
		assertNotNull("the screen going off shows the lock window", window);
		layout(window);
		return window;
	}

	private static void layout(View window) {
		int w = window.getResources().getDisplayMetrics().widthPixels;
		int h = window.getResources().getDisplayMetrics().heightPixels;
		window.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, w, h);
	}

	private static Bitmap draw(View window) {
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Drags the money circle of the task slide onto its "left" or "home" item and lets go. */
	private void drag(NewMainView window, String side) throws Exception {
		TaskSlideLayout slide = HomeTestSupport.find(window, TaskSlideLayout.class);
		RectF origin = (RectF) field(slide, "originRect");
		Point target = (Point) field(field(slide, "left".equals(side) ? "leftItem" : "homeItem"), "pivot");
		long t = SystemClock.uptimeMillis();
		slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, origin.centerX(), origin.centerY(), 0));
		draw(window);
		slide.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, target.x, target.y, 0));
		draw(window);
		slide.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, target.x, target.y, 0));
		// the unlock broadcast goes round the host; the exit animation runs as frames are drawn
		long end = System.currentTimeMillis() + 15000;
		while (LockTestSupport.lockWindow(app) != null && System.currentTimeMillis() < end) {
			LockTestSupport.settle(100);
			if (window.getWidth() > 0) {
				draw(window);
			}
		}
	}

	private boolean serverSaw(String what) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			synchronized (server.log) {
				for (String line : server.log) {
					if (line.contains(what)) {
						return true;
					}
				}
			}
			LockTestSupport.settle(100);
		}
		return false;
	}

	@Test
	public void screenOffShowsTheBuiltInLockScreen() throws Exception {
		LockTestSupport.seedTask(app, 104, 21, 0.1, 0.05);
		NewMainView window = screenOff();
		Intent dismiss = shadowOf(app).getNextStartedActivity();
		assertEquals(DismissActivity.class.getName(), dismiss.getComponent().getClassName());
		assertTrue(MobileState.locked || window.isShown() || window.getVisibility() == View.VISIBLE);

		assertNotNull(HomeTestSupport.find(window, RootView.class));
		assertNotNull("the money page", HomeTestSupport.find(window, MoneyScreenView.class));
		assertNotNull("the task slide", HomeTestSupport.find(window, TaskSlideLayout.class));
		assertEquals("the next task is on the slide", 104, RootView.currentTask.taskId);
		assertEquals(RootView.currentTask, field(HomeTestSupport.find(window, TaskSlideLayout.class), "task"));
		List<String> clock = new ArrayList<String>();
		LockTestSupport.texts(HomeTestSupport.find(window, ClockView.class), clock);
		String weekday = app.getResources().getStringArray(R.array.week_array)[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
		assertTrue(clock + " has " + weekday, clock.contains(weekday));
		assertTrue(clock + " has the 24-hour time", clock.contains(new SimpleDateFormat("HH:mm").format(new Date())));

		// the first-lock tips close with their button; the wallpaper loads meanwhile
		window.findViewById(R.id.first_lock_close_imageView).performClick();
		LockTestSupport.settle(300);
		Bitmap shot = draw(window);
		File file = new File("target/lock.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertTrue(file.length() > 0);

		int count = LockTestSupport.windows(app).size();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LockTestSupport.settle(300);
		assertEquals("a second screen-off adds nothing", count, LockTestSupport.windows(app).size());
	}

	@Test
	public void draggingToHomeUnlocksAndPaysTheUnlockReward() throws Exception {
		// the unlock price as the stub serves it (funid 22: task 104's price, having no rprice)
		LockTestSupport.seedTask(app, 104, 21, 0.1, 0.1);
		SettingData.getInstance().setLong("mCustomOnRingType", 1L);
		NewMainView window = screenOff();
		ActivityController<DismissActivity> dismiss = Robolectric.buildActivity(DismissActivity.class).setup();

		drag(window, "home");
		assertNull("the lock window is gone", LockTestSupport.lockWindow(app));
		assertFalse(MobileState.locked);
		assertTrue("DismissActivity closes", dismiss.get().isFinishing());
		// brought back after the unlock, it finishes again
		dismiss.pause().resume();
		assertTrue("the unlock reward goes to the server", serverSaw("funid=24"));
		assertTrue(HomeTestSupport.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return !"0.00".equals(RewardManager.loadReward(app, "today_reward"));
			}
		}));
		assertEquals("the lock's earned figure is the server's", RewardManager.formatMoney(TaskApi.balance(server, HomeTestSupport.userId(), true)),
				RewardManager.loadReward(app, "today_reward"));
		SoundPool pool = (SoundPool) field(SoundManager.getInstance(), "soundPool");
		boolean played = pool != null && shadowOf(pool).wasResourcePlayed(R.raw.sound);
		long end = System.currentTimeMillis() + 15000;
		while (!played && System.currentTimeMillis() < end) {
			LockTestSupport.settle(100);
			played = pool != null && shadowOf(pool).wasResourcePlayed(R.raw.sound);
		}
		assertTrue("the unlock sound plays", played);
	}

	/** Drags to the lock's seeded task; the lock goes. */
	private void dragLeftOffTheLock() throws Exception {
		// the entry-1 task of a first left swipe (op 1), paid through funid 12
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("taskid", 104);
		values.put("entrid_id", 1);
		values.put("taskstatus", 1);
		values.put("op", 1);
		values.put("price", 0.1);
		app.getContentResolver().insert(com.evrotia.gohua.home.task.data.TaskUris.taskUri, values);
		final NewMainView window = screenOff();
		shadowOf(app).clearNextStartedActivities();
		// the slide loads its tasks in the background; the left drag reports the task from them
		assertTrue("the slide's tasks load", com.evrotia.gohua.home.HomeTestSupport.await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() throws Exception {
				return field(HomeTestSupport.find(window, TaskSlideLayout.class), "tasks") != null;
			}
		}));

		drag(window, "left");
		assertNull("the lock window is gone", LockTestSupport.lockWindow(app));
	}

	/** Drags to the lock's seeded task and starts the screen it opens. */
	private TaskDetailActivity dragToTask() throws Exception {
		dragLeftOffTheLock();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertNotNull(opened);
		assertEquals(TaskDetailActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(TaskDetailActivity.class, opened).setup().get();
	}

	@Test
	public void draggingToTheTaskOpensItAndPaysItsReward() throws Exception {
		LockTestSupport.seedTask(app, 104, 21, 0.1, 0.05);
		TaskDetailActivity detail = dragToTask();
		assertEquals("the page task's own page", "http://tasks.example/page/task104",
				shadowOf((android.webkit.WebView) field(detail, "webView")).getLastLoadedUrl());
		assertTrue("the task's reward goes to the server", serverSaw("funid=12"));
	}

	@Test
	public void draggingToAPageTaskWithNoPageStillUnlocks() throws Exception {
		LockTestSupport.seedTask(app, 104, 21, 0.1, 0.05);
		android.content.ContentValues values = new android.content.ContentValues();
		values.putNull("url");
		app.getContentResolver().update(com.evrotia.gohua.home.task.data.TaskUris.taskUri, values, "taskid = 104", null);
		dragLeftOffTheLock();
	}

	@Test
	public void draggingToAnAppTaskOpensItsDetail() throws Exception {
		LockTestSupport.seedTask(app, 101, 31, 0.5, 0.05);
		// an app task as the stub serves it (task 101)
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("advtype", 3);
		values.put("appname", "Notes");
		values.put("packagename", "com.example.notes");
		values.put("downurl", "http://download.example/apk/notes.apk");
		values.put("app_img", "http://tasks.example/img/task101.png");
		app.getContentResolver().update(com.evrotia.gohua.home.task.data.TaskUris.taskUri, values, "taskid = 101", null);
		dragToTask();
		assertFalse("the app task is found", org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.task_null_tips)));
	}
}
