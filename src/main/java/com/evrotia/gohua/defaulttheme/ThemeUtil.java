/*
 * Display metrics, density conversion and lock-screen actions shared by the theme views. The
 * static fields start at fixed defaults and are overwritten by RootView.init. Until loadDensity
 * runs, dpToPx uses density 1.
 */
package com.evrotia.gohua.defaulttheme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import java.lang.reflect.Field;

public final class ThemeUtil {
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int realScreenHeight = 800;
	public static int navBarHeight = 0;
	public static float density = 1.0F;
	public static int statusBarHeight = 25;

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel. For example, 11 dp at density 1.5
	 * gives 16.5 plus 0.5, which is 17.
	 */
	public static int dpToPx(float value) {
		return (int) (density * value + 0.5F);
	}

	public static void loadDensity(Context context) {
		if (context != null) {
			density = context.getResources().getDisplayMetrics().density;
		}
	}

	/**
	 * Broadcasts the unlock action carrying this theme's package. type is 3 when a share intent is
	 * given (wrapped in a Bundle), 1 when only a package name is given, and otherwise 0. The share
	 * intent wins when both are passed.
	 */
	public static void sendUnlockBroadcast(Context context, String packageName, Intent shareIntent) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent("com.evrotia.gohua.unlock");
		intent.putExtra("theme", context.getPackageName());
		if (shareIntent != null) {
			intent.putExtra("type", 3);
            Bundle bundle = new Bundle();
            bundle.putParcelable("shareIntent", shareIntent);
            intent.putExtra("shareIntent", bundle);
		} else if (packageName != null) {
			intent.putExtra("type", 1);
		} else {
			intent.putExtra("type", 0);
		}
		intent.putExtra("action", packageName);
		intent.putExtra("pkgname", (String) null);
		intent.putExtra("classname", (String) null);
		context.sendBroadcast(intent);
	}

	/**
	 * Same reflective lookup as ScreenConfig.getStatusBarHeight, but uncached. On failure it keeps
	 * the previous value, 25 by default.
	 */
	public static int loadStatusBarHeight(Context context) {
		try {
			Class<?> classzz = Class.forName("com.android.internal.R$dimen");
			Object obj = classzz.newInstance();
			Field field = classzz.getField("status_bar_height");
			int id = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(id);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * The pattern waits 50 ms, then vibrates 50 ms; repeat index -1 plays it once.
	 */
	public static void vibrate2(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 50L, 50L }, -1);
	}
}
