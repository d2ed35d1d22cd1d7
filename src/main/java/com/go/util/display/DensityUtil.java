package com.go.util.display;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp and pixel conversions at the display's density, and the screen size.
 */
public final class DensityUtil {
	private static float density = Resources.getSystem().getDisplayMetrics().density;

	private DensityUtil() {
	}

	/** Takes the density of the context's display for the conversions. */
	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dipToPx(float dip) {
		return (int) (dip * density + 0.5f);
	}

	public static int pxToDip(int px) {
		return (int) (px / density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
