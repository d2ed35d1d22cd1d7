/*
 * Shows one full-width loading overlay as a system window and takes it down again. The class also
 * acts as the listener of the LockerLoadingView it creates. One lazily created instance holds the
 * Context. The showing flag stops repeated show() calls from adding a second view, and hideView()
 * removes the view and clears that flag. The window width is the display's shorter side, and its
 * height comes from AppEnvironment's alternative size, raised to its minimum height when smaller.
 * A failed addView() clears the state before it rethrows.
 */
package com.evrotia.gohua.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.NetworkUtil;

public final class LoadingScreenManager implements LoadingListener {

	/**
	 * Created by the first getInstance() call; later calls return it and ignore the Context they
	 * pass in.
	 */
	private static LoadingScreenManager instance = null;

	private WindowManager windowManager;

	/**
	 * These defaults hold only until show() reads the display; show() stores the shorter side as
	 * the width and the longer as the height, so a 1920x1080 landscape display gives 1080 by 1920.
	 */
	private int screenWidth = 480;
	private int screenHeight = 800;

	private LayoutInflater inflater = null;

	private WindowManager.LayoutParams layoutParams;

	/**
	 * Reset by hideView() and by a failed addView(), so either lets the next show() build a new
	 * window.
	 */
	private boolean showing = false;

	private LockerLoadingView loadingView = null;

	Handler handler = new Handler();
	/**
	 * Set true by show() and not cleared anywhere in this class.
	 */
	public static boolean isLoading = false;

	public static LoadingScreenManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoadingScreenManager(context);
		}
		return instance;
	}

	/**
	 * Returns null until getInstance() has run once, so callers must check the result.
	 */
	public static LoadingScreenManager getExistingInstance() {
		return instance;
	}

	private Context context;

	private LoadingScreenManager(Context contextA) {
		context = contextA;
	}

	@Override
	public final void hideView() {
		// Thanks to the null check, a second hideView() only clears the flag; the view and window
		// manager are dropped so the next show() fetches fresh ones.
		if (windowManager != null && loadingView != null) {
			windowManager.removeView(loadingView);
			loadingView.clearAnimation();
			loadingView = null;
			windowManager = null;
		}
		showing = false;
	}

	@Override
	public final void notifyLauncherLock() {
		Intent intent = new Intent("com.evrotia.gohua.intent.action.LAUNCHER_LOCK");
		context.sendBroadcast(intent);
	}

	public final void show() {
		if (showing == false) {
			isLoading = true;
			DeviceInfo.isLockNotSecure(context);
			showing = true;
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			inflater = LayoutInflater.from(context);
			AppEnvironment.init(context);

			if (AppEnvironment.displayWidth > AppEnvironment.displayHeight) {
				this.screenWidth = (AppEnvironment.displayHeight);
				this.screenHeight = (AppEnvironment.displayWidth);

			} else {
				this.screenWidth = (AppEnvironment.displayWidth);
				this.screenHeight = (AppEnvironment.displayHeight);
			}
			MobileState.density = AppEnvironment.density;

			loadingView = new LockerLoadingView(context);
			// 参数都不要轻易改动,除非测试通过
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			layoutParams.format = PixelFormat.RGBA_8888;

			// The height starts from the alternative size and is raised to the minimum; for
			// example, an alternative size of 700 with a minimum of 800 gives 800.
			int height = AppEnvironment.getAltSize();
			if (height < AppEnvironment.getMinHeight()) {
				height = AppEnvironment.getMinHeight();
			}
			// On KitKat the window takes the full height at y 0; otherwise it is shortened by the
			// navigation and status bars and moved down by the status bar height.
			if (NetworkUtil.isKitKat) {
				layoutParams.height = height;

				String heightLog = "看看cover 4.4系统的高度是" + layoutParams.height;
				layoutParams.y = 0;
			} else {
				layoutParams.height = height - AppEnvironment.getNavBarHeight() - AppEnvironment.statusBarHeight;
				layoutParams.y = AppEnvironment.statusBarHeight;
			}

			layoutParams.width = this.screenWidth;

			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

			if (NetworkUtil.isModern) {
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			}

			if (NetworkUtil.isModern) {
				layoutParams.systemUiVisibility = 9;
			}
			// These assignments replace the height and y from the first branch, so the final
			// window sits at y 0; with height 1920 and a 96 px navigation bar, a non-KitKat height
			// ends at 1824.
			if (NetworkUtil.isKitKat) {
				layoutParams.height = height;
			} else {
				layoutParams.height = height - AppEnvironment.getNavBarHeight();
			}
			layoutParams.y = 0;

			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

			// The view reports back through LoadingListener, so its hideView() and
			// notifyLauncherLock() calls arrive at this instance.
			loadingView.setListener(this);
			// A failure propagates after the state is cleared so a later show() can try again.
			try {
				windowManager.addView(loadingView, layoutParams);
			} catch (RuntimeException e) {
				loadingView = null;
				windowManager = null;
				showing = false;
				throw e;
			}
		}
	}

	public final void stopLoading() {
		// Resets the view only while it is on screen; otherwise the call does nothing.
		if (showing && windowManager != null && loadingView != null) {
			loadingView.reset();
		}
	}
}
