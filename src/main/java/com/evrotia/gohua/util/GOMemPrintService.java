package com.evrotia.gohua.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;

/**
 * Debug overlay: a small window at the top of the screen showing the process's memory figures
 * (total PSS, shared and private dirty pages), refreshed every second. The application starts it
 * when /sdcard/golockerprint.txt exists.
 */
public class GOMemPrintService extends Service {
	Handler handler;
	TextView memInfoView;
	String memInfoText = "";
	// -1 so that the first figures are shown
	int lastTotalPss = -1;
	int lastSharedDirty = -1;
	int lastPrivateDirty = -1;
	final Rect rect = new Rect();
	final Paint paint = new Paint();

	private HandlerThread thread;
	private Timer timer;
	private WindowManager windowManager;

	public static void start() {
		Context context = getAppContext();
		if (context != null) {
			context.startService(new Intent(context, GOMemPrintService.class));
		}
	}

	Debug.MemoryInfo getMemoryInfo() {
		Debug.MemoryInfo info = new Debug.MemoryInfo();
		Debug.getMemoryInfo(info);
		return info;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		paint.setColor(Color.argb(0x99, 0, 0, 0));
		memInfoView = new MemTextView(this, this);
		memInfoView.setTextColor(Color.WHITE);
		memInfoView.setTextSize(12);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		try {
			windowManager.addView(memInfoView, params);
		} catch (Exception e) {
			// no overlay permission: the figures are still kept in memInfoText
			windowManager = null;
		}

		thread = new HandlerThread("GOMemPrint");
		thread.start();
		handler = new MemPrintHandler(this, thread.getLooper());
		timer = new Timer("GOMemPrintTimer", true);
		timer.schedule(new MemPrintTask(this), 0, 1000);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		thread.quit();
		if (windowManager != null) {
			windowManager.removeView(memInfoView);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static Context getAppContext() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
