package com.evrotia.gohua.keyguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.gohua.engine.NewMainView;
import com.evrotia.gohua.home.task.data.DataInitializer;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.task.data.TaskUris;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the lock screen tests share: starting the services the app asks for, letting the main
 * looper run, finding the lock window, seeding the next task, and clearing the app's singletons
 * after a test (Robolectric keeps static fields between tests).
 */
public final class LockTestSupport {
	private LockTestSupport() {
	}

	/** Creates and starts each service the app asked for since the last call. */
	public static List<Service> startServices(Application app) throws Exception {
		return startServices(app, null);
	}

	/** The same for the services of one class only (the others asked for are dropped). */
	public static List<Service> startServices(Application app, Class<? extends Service> only) throws Exception {
		List<Service> started = new ArrayList<Service>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent() == null || (only != null && !only.getName().equals(intent.getComponent().getClassName()))) {
				continue;
			}
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			started.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
		}
		return started;
	}

	/** Runs the main looper (and lets worker threads go on) for about the given time. */
	public static void settle(long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	public static List<View> windows(Context context) {
		return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** The lock screen's main window, or null. */
	public static NewMainView lockWindow(Context context) {
		for (View view : windows(context)) {
			if (view instanceof NewMainView) {
				return (NewMainView) view;
			}
		}
		return null;
	}

	public static void texts(View root, List<String> out) {
		if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
			out.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	/**
	 * Puts a lock-screen task (entry 2, image downloaded) in the task provider and its image in
	 * the image cache, as LockTaskService leaves them.
	 */
	public static void seedTask(Context context, int taskId, int op, double price, double realPrice) throws Exception {
		ContentValues values = new ContentValues();
		values.put("taskid", taskId);
		values.put("entrid_id", 2);
		values.put("taskstatus", 1);
		values.put("tasktype", 1);
		values.put("name", "Task " + taskId);
		values.put("price", price);
		values.put("rprice", realPrice);
		values.put("op", op);
		values.put("advtype", 2);
		values.put("img", "http://tasks.example/img/task" + taskId + ".png");
		values.put("img_download", "1");
		values.put("url", "http://tasks.example/page/task" + taskId);
		values.put("father_id", -1);
		context.getContentResolver().insert(TaskUris.taskUri, values);
		TaskInfo info = new TaskInfo();
		info.advType = 2;
		info.promotionPlan.img = "http://tasks.example/img/task" + taskId + ".png";
		File file = new File(DataInitializer.getCachedImagePath(context, info));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		image.eraseColor(0xFF3A5A78);
		image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * This test's Application. If an earlier test left the app's singletons bound to its own
	 * Application (Robolectric keeps static fields), they are cleared and onCreate runs again.
	 */
	public static Application freshApp() throws Exception {
		Application app = org.robolectric.RuntimeEnvironment.getApplication();
		com.evrotia.gohua.setting.SettingData settings = com.evrotia.gohua.setting.SettingData.getInstance();
		Object context = null;
		if (settings != null) {
			Field f = settings.getClass().getDeclaredField("context");
			f.setAccessible(true);
			context = f.get(settings);
		}
		if (context != app || ScreenController.getInstance().isLockScreenShowing()) {
			resetStatics();
			shadowOf(app).clearStartedServices();
			app.onCreate();
		}
		return app;
	}

	/** Clears the app's singletons so that the next test's Application starts them afresh. */
	public static void resetStatics() throws Exception {
		String[][] fields = {
				{ "com.evrotia.gohua.setting.SettingData", "sInstance" },
				{ "com.evrotia.gohua.keyguard.ScreenController", "instance" },
				{ "com.evrotia.gohua.keyguard.ScreenController", "context" },
				{ "com.evrotia.gohua.theme.ThemeManager", "instance" },
				{ "com.evrotia.gohua.engine.LoadingScreenManager", "instance" },
				{ "com.evrotia.gohua.util.ValueMonitor", "instance" },
				{ "com.evrotia.gohua.util.SoundManager", "instance" },
				{ "com.evrotia.gohua.util.statistic.LockScreenProvider", "instance" },
				{ "com.evrotia.gohua.activity.DismissActivity", "instance" },
				{ "com.evrotia.gohua.defaulttheme.view.RootView", "currentTask" } };
		for (String[] f : fields) {
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		com.evrotia.gohua.engine.MobileState.reset();
		com.evrotia.gohua.engine.MobileState.locked = false;
	}
}
