package com.evrotia.gohua.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Display figures of this device, read once from the window manager: the usable display size, the
 * real (full) size, density and the heights of the status and navigation bars.
 */
public final class AppEnvironment {
	public static float density = 1.0F;
	public static int displayWidth = 720;
	public static int displayHeight = 1280;
	public static int screenWidth = 720;
	public static int screenHeight = 1280;
	public static int statusBarHeight = 0;
	public static int defaultBgHeight = 1280;
	private static int realHeight = 1280;
	private static int navBarHeight = 0;

	public static void init(Context context) {
		if (context == null) {
			return;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		screenWidth = displayWidth;
		screenHeight = displayHeight;
		DisplayMetrics real = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			wm.getDefaultDisplay().getRealMetrics(real);
		}
		realHeight = Math.max(real.heightPixels, real.widthPixels) > 0 ? (displayWidth > displayHeight ? real.widthPixels : real.heightPixels) : displayHeight;
		realHeight = Math.max(realHeight, displayWidth > displayHeight ? displayWidth : displayHeight);
		defaultBgHeight = realHeight;
		statusBarHeight = dimen(context, "status_bar_height");
		navBarHeight = dimen(context, "navigation_bar_height");
	}

	public static void initialize(Context context) {
		init(context);
	}

	private static int dimen(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** The full length of the display's long side, bars included. */
	public static int getAltSize() {
		return realHeight;
	}

	public static int getDisplayHeight() {
		return displayHeight;
	}

	/** The shortest height a full-screen window may take: the usable display height. */
	public static int getMinHeight() {
		return displayWidth > displayHeight ? displayWidth : displayHeight;
	}

	public static int getNavBarHeight() {
		return navBarHeight;
	}

	public static int toDp(int px) {
		return (int) (px / density + 0.5F);
	}

	public static int pxToDp(float value) {
		return (int) (value * density + 0.5F);
	}

	public static int dip2px(float dp) {
		return (int) (dp * density + 0.5F);
	}

	public static int dpToPx(float dp) {
		return dip2px(dp);
	}

	public static int dipToPx(float dp) {
		return dip2px(dp);
	}
}
