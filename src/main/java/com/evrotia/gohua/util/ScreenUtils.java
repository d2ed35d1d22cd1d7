package com.evrotia.gohua.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The current display size, read again by refresh: the usable size and the real (full) size.
 */
public final class ScreenUtils {
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	private static int realWidth = 480;
	private static int realHeight = 800;

	private ScreenUtils() {
	}

	public static void refresh(Context context) {
		if (context == null) {
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		realWidth = screenWidth;
		realHeight = screenHeight;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point point = new Point();
			wm.getDefaultDisplay().getRealSize(point);
			if (point.x > 0 && point.y > 0) {
				realWidth = point.x;
				realHeight = point.y;
			}
		}
	}

	public static int getScreenWidth() {
		return realWidth;
	}

	public static int getScreenHeight() {
		return realHeight;
	}
}
