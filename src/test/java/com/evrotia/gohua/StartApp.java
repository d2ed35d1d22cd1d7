package com.evrotia.gohua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see README): runs the app in Robolectric as a phone would. It starts the stub
 * server and points the app at it, lets Robolectric create the Application from the manifest, starts
 * the launcher activity (or -Dactivity=some.Activity of the manifest) and follows each activity it
 * hands on to, starting the services they ask for; with -Dscreen=off it turns the screen off so that
 * the lock screen shows. It prints what shows and saves a screenshot (-Dshot, default target/start.png).
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void start() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		startServices(app);
		Intent intent;
		String name = System.getProperty("activity", "");
		if (name.length() > 0) {
			intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
		} else {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
			if (found.isEmpty()) {
				throw new IllegalStateException("the manifest names no launcher activity");
			}
			intent = main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
		}
		Activity activity = null;
		for (int hop = 0; intent != null && hop < 5; hop++) {
			ComponentName target = intent.getComponent();
			if (target == null) {
				System.out.println("hands on to an outside intent: " + intent);
				break;
			}
			Class<? extends Activity> type = Class.forName(target.getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("activity: " + type.getName());
			settle(app);
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null) {
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
		View shown = activity == null ? null : activity.getWindow().getDecorView();
		if ("off".equals(System.getProperty("screen"))) {
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			settle(app);
			List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
			System.out.println("windows added: " + windows.size());
			View biggest = null;
			for (View window : windows) {
				if (biggest == null || window.getHeight() * window.getWidth() >= biggest.getHeight() * biggest.getWidth()) {
					biggest = window;
				}
			}
			shown = biggest;
		}
		if (shown == null) {
			System.out.println("nothing shows");
			return;
		}
		System.out.println("texts:");
		printTexts(shown);
		File shot = new File(System.getProperty("shot", "target/start.png"));
		shot.getAbsoluteFile().getParentFile().mkdirs();
		int width = shown.getWidth() > 0 ? shown.getWidth() : 480;
		int height = shown.getHeight() > 0 ? shown.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		shown.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(shot);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + shot.getAbsolutePath());
	}

	/** Runs what is due on the main looper for a few seconds, starting the services asked for. */
	private static void settle(Application app) throws Exception {
		for (int i = 0; i < 6; i++) {
			Thread.sleep(250);
			ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
			startServices(app);
		}
	}

	private static void startServices(Application app) throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent() == null) {
				continue;
			}
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
			System.out.println("service: " + type.getName());
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
