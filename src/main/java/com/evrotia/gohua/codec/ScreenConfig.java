/*
 * Keeps screen size, scale factors and status bar height in static fields shared across the app,
 * with helpers that check for or start an installed package. xScale and yScale stay 1 until
 * updateScreenMetrics runs, so ScaleUtil returns unscaled sizes before that call. The status bar
 * height is cached after the first positive lookup.
 */
package com.evrotia.gohua.codec;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public final class ScreenConfig {
	public static int screenWidth = 720;
	public static int screenHeight = 1280;
	public static int statusBarHeight = 0;
	public static boolean screenReady = false;
	public static boolean debugMode = false;
	public static float xScale = 1;
	public static float yScale = 1;
	public static int magicValue = -2326;
	public static int reservedI = 0;
	public static int reservedJ = 0;

	/**
	 * Reads the framework's internal status_bar_height resource id by reflection, then resolves it
	 * to pixels. If reflection fails, the trace is printed and the cached value (0 by default) is
	 * returned, so a later call tries again.
	 */
	public static int getStatusBarHeight(Context context) {
		if (statusBarHeight > 0) {
			return statusBarHeight;
		}
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object obj = clazz.newInstance();
			Field field = clazz.getField("status_bar_height");
			int tempId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(tempId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Returns false for a null or empty name and whenever the package manager reports the package
	 * missing.
	 */
	public static boolean isPackageInstalled(String packageName, Context context) {
		if ((packageName != null) && (!packageName.equals(""))) {
			PackageManager pm = context.getPackageManager();
			try {
				pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	public static void updateScreenMetrics(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Scale is relative to a 1080 by 1920 layout; for example, a 720 by 1280 screen gives
		// 0.6667 on both axes.
		xScale = (float) screenWidth / 1080;
		yScale = (float) screenHeight / 1920;
		String message = "sYRate =" + yScale + "Constant.sRealHeight =" + screenHeight;
		LogBuffer.flush();
	}

	public static void launchApp(String packageName, Context context) {
		if ((packageName != null) && (!packageName.equals(""))) {
			try {
				Intent intent = context
						.getPackageManager()
						.getLaunchIntentForPackage(
								packageName);
				// NEW_TASK allows starting from a context that is not an activity. If the package
				// has no launch intent, the null intent throws here and the exception is
				// swallowed, so nothing happens.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (NullPointerException e) {
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Converts 60 density-independent units to pixels using the horizontal dpi over the 160
	 * baseline. For example, 320 xdpi gives 120.
	 */
	public static int getPixelsPerSixtyDp(Context context) {
        float dpi = context.getResources().getDisplayMetrics().xdpi;
        int pixel = Math.round(dpi / DisplayMetrics.DENSITY_DEFAULT * 60.0f);
        return pixel;
    }
}
