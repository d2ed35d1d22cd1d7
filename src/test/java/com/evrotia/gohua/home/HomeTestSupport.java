package com.evrotia.gohua.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.evrotia.gohua.home.task.data.RewardManager;
import com.go.util.download.UtilsDownloadService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** What the home app's tests share: the main looper with worker threads, started services, texts. */
public final class HomeTestSupport {
	private HomeTestSupport() {
	}

	/** Runs the main looper while worker threads answer, for about the given time. */
	public static void settle(long millis) throws Exception {
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	/** Runs the main looper until the condition holds or 15 s (real time, for slow machines) have passed. */
	public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			if (condition.call().booleanValue()) {
				return true;
			}
			settle(50);
		}
		return false;
	}

	/** Waits until LockTaskService has stored the server's tasks for the lock screen (entry 2). */
	public static boolean awaitLockTasks() throws Exception {
		return await(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return !com.evrotia.gohua.home.task.data.TaskDataHelper.queryTasksWhere(
						RuntimeEnvironment.getApplication().getContentResolver(), "entrid_id = ?", new String[] { "2" }).isEmpty();
			}
		});
	}

	/** Creates and starts each service of ours that the app asked for since the last call. */
	public static List<Service> startServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<Service> started = new ArrayList<Service>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
				continue;
			}
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			started.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
		}
		return started;
	}

	/** Binds the app's download service as the system would, so downloads run in the test. */
	public static void bindDownloadService() {
		Application app = RuntimeEnvironment.getApplication();
		// the phone is on Wi-Fi and has room on its storage
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Intent intent = new Intent(app, UtilsDownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(),
				Robolectric.buildService(UtilsDownloadService.class, intent).create().get().onBind(intent));
	}

	/** The signed-in user's id as the app sends it (godid). */
	public static String userId() {
		return String.valueOf(com.sytadex.go.account.AccountManager.getInstance(RuntimeEnvironment.getApplication()).getUserId());
	}

	/** The class name of the next activity the app started, or null. */
	public static String nextActivity() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Clears the singletons that outlive a test in Robolectric (the settings, the screen controller,
	 * the reward manager's handler and context), so the next test's Application starts them afresh.
	 */
	public static void resetStatics() throws Exception {
		String[][] fields = { { "com.evrotia.gohua.setting.SettingData", "sInstance" },
				{ "com.evrotia.gohua.keyguard.ScreenController", "instance" },
				{ "com.evrotia.gohua.keyguard.ScreenController", "context" } };
		for (String[] f : fields) {
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		for (String name : new String[] { "handler", "context", "taskRequest" }) {
			Field field = RewardManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(RewardManager.INSTANCE, null);
		}
		RewardManager.clearListeners();
		RewardManager.taskListChanged = false;
		RewardManager.noticeChanged = false;
	}

	/** The first view of the type in the tree, or null. */
	public static <T> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View root, List<String> out) {
		if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
			out.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
