/*
 * Builds and tears down the lock screen from two windows: a thin status strip and a main window
 * inflated from R.layout.lock_main. The main window's content is driven by a LockScreenManager
 * controller and a KeyMonitor. show() measures the display, reads the full-screen and status
 * settings, and adds the strip. In portrait, or when the strip fails, it goes straight on to
 * setupWindow(), which creates the controller and picks window flags from the full-screen and
 * password settings before adding the main window. Unlock and exit paths end in recycle(), which
 * pauses, stops and releases the controller, removes both windows, stops key monitoring and
 * unregisters from the ValueMonitor.
 */
package com.evrotia.gohua.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evrotia.gohua.R;
import com.evrotia.gohua.callback.EngineCallback;
import com.evrotia.gohua.activity.DismissActivity;
import com.evrotia.gohua.keyguard.ScreenController;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.ValueListener;
import com.evrotia.gohua.util.ValueMonitor;

public final class LockScreenManager2 implements EngineCallback, LayoutModeListener, LockStateListener, LockEventListener, ValueListener {

	private KeyMonitor keyMonitor = null;

	// 主控制器
	private LockScreenManager mainController = null;

	private Context context = null;
	/**
	 * Stored by onEngineResult() and reused by forceExit(); it is null when the exit came through
	 * onForceExit().
	 */
	private UnlockAction exitCallback = null;

	/**
	 * When set, setupWindow() removes the status strip before building the main window; the same
	 * happens on KitKat in full screen.
	 */
	private boolean statusDownKey = false;

	private LayoutInflater inflater = null;
	private WindowManager windowManager;

	private ScreenSizeImageView statusView = null;

	private boolean fullScreen = false;

	private WindowManager.LayoutParams layoutParams;
	private WindowManager.LayoutParams statusLayoutParams;
	private int statusBarHeight = 25;
	private int screenWidth = 480;
	private int screenHeight = 800;
	/**
	 * Set early in show() as a re-entry guard, set again once the main window is added, and
	 * cleared by every teardown path.
	 */
	private boolean isShowing = false;
	private NewMainView mainView;

	private ValueMonitor screenStateMonitor = null;

	/**
	 * Theme option read from the controller after init. Above zero, it turns on password unlock,
	 * and with a navigation bar on modern systems it also hides the navigation bar immersively.
	 */
	private int securityLevel = 0;

	private boolean hasSecureLock = false;

	public LockScreenManager2(Context contextA) {
		this.isShowing = false;
		this.context = contextA;
		// The monitor is per application Context and is started here, but this instance registers
		// with it only after setupWindow() initialises the controller.
		screenStateMonitor = ValueMonitor.getInstance(context.getApplicationContext());
		screenStateMonitor.start();
	}

	private void setupWindow() {
		long time = System.currentTimeMillis();
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}

		// A failure to remove the strip is logged and clears isShowing instead of stopping setup.
		if (statusDownKey || (NetworkUtil.isKitKat && fullScreen)) {
			try {
				if (statusView != null) {
					windowManager.removeView(statusView);
				}
			} catch (Exception e) {
				Log.w("NewLockScreenManger", "init and remove the status view exception ： + " + e.getMessage());
				isShowing = false;
			}
		}

		inflater = LayoutInflater.from(context);

		// w starts as the alternative size and h as the display width; when h is not smaller, the
		// real size is read. For example, display width 1920 against alternative size 1080 reads
		// 1920x1080, and after the swap h is 1080 and w is 1920.
		int w = AppEnvironment.getAltSize();
		int h = AppEnvironment.displayWidth;

		if (h >= w) {
			// 取屏幕实际尺寸，并保证宽度不大于高度
			if (context != null) {
				try {
					if (NetworkUtil.isKitKat) {
						Display display = windowManager.getDefaultDisplay();
						Point point = new Point();
						display.getRealSize(point);
						h = point.x;
						w = point.y;
					} else {
						Resources resources = context.getResources();
						DisplayMetrics dm = resources.getDisplayMetrics();
						h = dm.widthPixels;
						w = dm.heightPixels;
					}
				} catch (Exception e) {
					// 取不到时沿用原尺寸
				}
			}
			// Whatever source gave the size, the swap keeps the width no larger than the height.
			if (h > w) {
				int t = w;
				w = h;
				h = t;
			}
		}

		// h, the short side, becomes the window width and w the height.
		screenWidth = h;
		screenHeight = w;

		// The inflated view becomes the main window, sends unlock events here through
		// setUnlockHandler, and is handed to the controller together with the key monitor.
		mainView = (NewMainView) inflater.inflate(R.layout.lock_main, null);
		mainView.setUnlockHandler(this);
		String initTimeLog = "new Lock manager init time : " + (System.currentTimeMillis() - time);
		keyMonitor = new KeyMonitor(this.context);
		keyMonitor.setListener(this);
		mainController = new LockScreenManager(this.context, mainView, this, keyMonitor);
		// If the controller cannot initialise, any windows are removed, key monitoring stops and
		// no main window is added; the screen state monitor is never registered on this path.
		if (!mainController.init(context)) {
			removeViews();
			DismissActivity.finishIfRunning();
			keyMonitor.stop();
			keyMonitor = null;
			return;
		} else {
			// This runs only after a successful init: it closes system dialogs, reads the theme
			// options used by the flag choices below, and registers for screen state values.
			this.context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
			securityLevel = mainController.getThemeOption();
			hasSecureLock = mainController.hasThemeOption();
			if (screenStateMonitor != null) {
				screenStateMonitor.register(this);
			}
		}

		layoutParams = new WindowManager.LayoutParams();

		layoutParams.format = PixelFormat.RGBA_8888;

		layoutParams.height = screenHeight;
		layoutParams.y = 0;

		final View topView = mainView.findViewById(R.id.top_statusview);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topView.getLayoutParams();

		// Without password unlock and outside full screen, the top spacer is set to the status bar
		// height so the content starts below that bar.
		if (!isPswUnlockEnabled() && !fullScreen) {
			lp.height = AppEnvironment.statusBarHeight;
			topView.setLayoutParams(lp);
		}
		layoutParams.x = 0;

		layoutParams.width = screenWidth;
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
				| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

		if (NetworkUtil.isModern) {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		}

		if (!NetworkUtil.isModern) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}

		View bottomView = mainView.findViewById(R.id.bottom_view);

		lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
		// Full screen has four cases. Password unlock hides both bars immersively. A secure theme
		// with a navigation bar on a modern system also hides navigation. Older systems use
		// FLAG_FULLSCREEN. Otherwise only the status bar is hidden, and the bottom spacer reserves
		// the navigation bar's height.
		if (fullScreen) {

			if (isPswUnlockEnabled()) {
				layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN;
			} else if (securityLevel > 0 && NetworkUtil.hasNavBar() && NetworkUtil.isModern) {
				layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			} else if (!NetworkUtil.isModern) {
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			} else {
				layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
				lp.height = AppEnvironment.getNavBarHeight();
				bottomView.setLayoutParams(lp);
			}
		} else {
			// Outside full screen, navigation is hidden only for a secure theme with a navigation
			// bar on modern systems; the bottom spacer reserves navigation bar height unless
			// password unlock is on.
			if (securityLevel > 0 && NetworkUtil.hasNavBar() && NetworkUtil.isModern) {
				layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				if (NetworkUtil.isKitKat) {
					layoutParams.systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				}
			}
			if (!isPswUnlockEnabled()) {
				lp.height = AppEnvironment.getNavBarHeight();
				bottomView.setLayoutParams(lp);
			}
		}
		// With password unlock the window draws behind translucent status and navigation bars.
		if (isPswUnlockEnabled()) {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}

		// If the main window cannot be added, everything set up above is undone in order: windows,
		// controller, key monitor, then the screen state registration.
		try {
			windowManager.addView(mainView, layoutParams);
			isShowing = true;
		} catch (Exception e) {
			// Takes the status strip down too, so the next show() starts clean.
			removeViews();

			Log.e("cover", "add mainview exception : " + e.getMessage());
			mainController.release();
			mainController = null;
			keyMonitor.stop();
			keyMonitor = null;
			if (screenStateMonitor != null) {
				screenStateMonitor.unregister(this);
			}
			return;
		}

		// Read after the window is added, so onEngineResult() knows whether the system keyguard
		// was also locked and can show the one-time notification.
		showTip = DeviceInfo.isKeyguardLocked(context);

		if (mainController != null) {
			mainController.onStart();
		}
		refresh();
		// In landscape the controller is resumed and then paused at once, and the lock is marked
		// as held.
		if (landscape) {
			activate();
		}
	}

	/**
	 * Returns true only when NetworkUtil.hasPswSupport is set and at least one of three things
	 * asks for it: the theme option, the secure-lock option or the IS_USE_PSW_UNLOCK setting. The
	 * setting is read again on every call.
	 */
	private boolean isPswUnlockEnabled() {
		boolean pswUnlockSetting = SettingData.getInstance().getAsBoolean("IS_USE_PSW_UNLOCK");
		boolean has = securityLevel > 0 || hasSecureLock || pswUnlockSetting;
		if (NetworkUtil.hasPswSupport && has) {
			return true;
		}
		return false;
	}

	/**
	 * Each removal has its own try block, so one failure does not skip the next. The main window's
	 * full-screen flags are cleared before it is removed, so the system bars come back.
	 */
	private void removeViews() {
		isShowing = false;
		MobileState.locked = false;

		// 退出DismissActivity
		DismissActivity.finishIfRunning();

		try {
			if (windowManager != null && statusView != null) {
				windowManager.removeView(statusView);
				statusView = null;
			}
		} catch (Exception e) {
			Log.e("cover", "remove mStatusView exception : " + e.getMessage());
		}

		try {
			if (windowManager != null && mainView != null && layoutParams != null) {
				if (fullScreen && NetworkUtil.isModern) {

					layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
					layoutParams.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
					windowManager.updateViewLayout(mainView, layoutParams);
				}
			}
		} catch (Exception e) {

			Log.e("cover", "update mainView exception : " + e.getMessage());
		}

		try {
			if (windowManager != null && mainView != null) {
				windowManager.removeView(mainView);
				mainView = null;
			}

		} catch (Exception e) {
			Log.e("cover", "remove mainview exception : " + e.getMessage());
		}

	}

	// 回收窗口系统等资源
	private void recycle() {

		// activate() pauses the controller before onStop() and release(), giving a pause, stop,
		// release order; the locked flag it sets is cleared again below.
		this.activate();

		if (mainController != null) {
			mainController.onStop();
		}

		if (mainController != null) {
			mainController.release();
			mainController = null;
		}

		landscape = false;

		removeViews();

		if (keyMonitor != null) {
			keyMonitor.stop();
			keyMonitor = null;
		}
		if (screenStateMonitor != null) {
			screenStateMonitor.unregister(this);
		}
		MobileState.locked = false;
		String recycleLog = "cover recycle, MobileState.sIsLocked " + MobileState.locked;

		isShowing = false;

	}

	/**
	 * The isShowing guard prevents adding the windows twice. In landscape only the status strip is
	 * added, and the main window waits for onLayoutModeChanged(true) unless adding the strip fails.
	 */
	public final void show() {

		if (isShowing == false) {
			isShowing = true;
			AppEnvironment.init(context);

			landscape = false;
			// In landscape the width is the alternative size and the height the display width; for
			// example, a 1920x1080 display with alternative size 1080 gives 1080 by 1920.
			if (AppEnvironment.displayWidth > AppEnvironment.displayHeight) {
				screenWidth = AppEnvironment.getAltSize();
				screenHeight = AppEnvironment.displayWidth;
				landscape = true;
			} else {
				screenWidth = AppEnvironment.displayWidth;
				screenHeight = AppEnvironment.getAltSize();
				landscape = false;
			}
			statusBarHeight = AppEnvironment.statusBarHeight;
			fullScreen = SettingData.getInstance().getAsBoolean("mIsFullScreen");

			statusDownKey = SettingData.getInstance().getAsBoolean("go_lock_status_down_key");

			MobileState.density = AppEnvironment.density;
			// Other engine classes read these dp sizes, which come from the portrait-ordered width
			// and height chosen above.
			MobileState.heightDp = AppEnvironment.toDp(screenHeight);
			MobileState.widthDp = AppEnvironment.toDp(screenWidth);

			try {

				if (windowManager == null) {
					windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				}

				// Only in landscape does the strip get this instance as its layout-mode listener,
				// which later calls onLayoutModeChanged().
				statusView = new ScreenSizeImageView(context, landscape ? this : null);
				statusLayoutParams = new WindowManager.LayoutParams();
				statusLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
				statusLayoutParams.format = PixelFormat.RGBA_8888;

				statusLayoutParams.width = screenWidth;
				statusLayoutParams.height = statusBarHeight;
				statusLayoutParams.x = 0;
				statusLayoutParams.y = 0;
				statusLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				statusLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				statusLayoutParams.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				statusLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

				windowManager.addView(statusView, statusLayoutParams);
			} catch (Exception e) {
				Log.e("cover", "addStatusView catch exception ：：" + e.getCause());
				// A failed strip leaves statusView null, and the check below then builds the main
				// window at once.
				statusView = null;
			}

			if (landscape == false || statusView == null) {
				setupWindow();
			}
		}

	}

	@Override
	public final void onValueChanged(int state) {
		// Values other than 0 and 1 are ignored.
		switch (state) {
			case 0 :
				setLockVisible(true);
				break;
			case 1 :
				setLockVisible(false);
				break;
		}
	}

	/**
	 * 处理锁屏结束消息
	 */
	@Override
	public final void onEngineResult(UnlockAction exitCallback) {
		this.exitCallback = exitCallback;

		String exitLog = "cover main exit : " + toString();

		// The command is sent before recycle(), while the exit callback and controller are still
		// in place.
		ScreenController.getInstance().handleCommand(5, 0, this.exitCallback);

		MobileState.locked = false;
		recycle();

		// The notification shows only once, because HAS_TIP_DOUBLE_LOCK is written true after the
		// first one.
		if (showTip && !SettingData.getInstance().getAsBoolean("HAS_TIP_DOUBLE_LOCK")) {
			DeviceInfo.showLockNotification(context);
			SettingData.getInstance().setBoolean("HAS_TIP_DOUBLE_LOCK", Boolean.valueOf(true));
		}
	}

	public final void setLockVisible(boolean visible) {
		// GONE makes hidden windows take no layout space; the null checks let this run before
		// show() or after teardown.
		if (mainView != null) {
			mainView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		if (statusView != null) {
			statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 触屏事件，反应滑动
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Returns false once the controller has been released.
		return mainController != null ? mainController.onTouch(event) : false;
	}

	// 刷新锁屏
	public final void refresh() {

		if (mainController != null) {
			mainController.onResume();
		}
	}

	private boolean landscape = false;

	@Override
	public final void onLayoutModeChanged(boolean landscapeMode) {
		// true builds the main window that show() held back in landscape; false exits the lock.
		if (landscapeMode) {
			setupWindow();

		} else {
			forceExit();
		}
	}

	public final void activate() {

		if (mainController != null) {
			mainController.onPause();
		}

		// 标记为锁定状态
		MobileState.locked = true;
	}

	public final void forceExit() {
		// 强制退出
		try {
			// Any exception here is caught and only written to a local string, so recycle() still
			// runs.
			ScreenController.getInstance().handleCommand(5, 0, exitCallback);

			mainController.clearPendingAction();
		} catch (Exception ex) {
			String exceptionLog = "cover forceExit exception ：" + ex.getMessage();

		}
		MobileState.locked = false;
		recycle();
	}

	@Override
	public final void onEngineFinished() {
		// When the mIsQuake setting is on, it waits 50 ms and then vibrates for 50 ms; a repeat
		// index of -1 means the pattern plays once.
		if (SettingData.getInstance().getAsBoolean("mIsQuake")) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			long[] pattern = {50, 50};
			vibrator.vibrate(pattern, -1);
		}

	}

	@Override
	public final void onForceExit() {
		// A forced exit takes the normal exit path with no callback.
		onEngineResult(null);
	}

	public final boolean isShowing() {
		return isShowing;
	}

	@Override
	public final void onDismiss() {
		// Calls the static reserved() and then resumes the controller; after teardown nothing
		// happens.
		if (mainController != null) {
			LockScreenManager.reserved();
			mainController.onResume();
		}
	}

	private boolean showTip = false;

	private long lastTime = 0;

}
