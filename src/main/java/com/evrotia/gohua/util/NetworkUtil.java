package com.evrotia.gohua.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

/**
 * Network state and the platform features the lock screen's windows depend on.
 */
public final class NetworkUtil {
	/** 4.4: translucent bars, real display size. */
	public static final boolean isKitKat = Build.VERSION.SDK_INT >= 19;
	/** 4.1: hardware-accelerated overlay windows and layout system UI flags. */
	public static final boolean isModern = Build.VERSION.SDK_INT >= 16;
	/** 4.2: Display.getRealSize. */
	public static final boolean supportsRealSize = Build.VERSION.SDK_INT >= 17;
	/** Password unlock needs translucent bars (4.4). */
	public static final boolean hasPswSupport = isKitKat;
	public static final boolean passwordUnlockEnabled = hasPswSupport;
	/** Whether the network found by the last isNetworkAvailable() call is a mobile one. */
	public static boolean hasMobileNetwork = false;
	/** PackageParser lost its path constructor in API 21. */
	public static final boolean useLegacyParser = Build.VERSION.SDK_INT >= 21;
	public static boolean finishOnBack = false;

	private NetworkUtil() {
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
			boolean available = info != null && info.isConnected();
			hasMobileNetwork = available && info.getType() == ConnectivityManager.TYPE_MOBILE;
			return available;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean hasNavBar() {
		return AppEnvironment.getNavBarHeight() > 0;
	}

	public static boolean isDevelopmentEnabled(Context context) {
		try {
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** The same check on the application context. */
	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(getAppContext());
	}

	/** Free bytes on external storage, 0 when it is not mounted. */
	public static long getAvailableStorageSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		if (Build.VERSION.SDK_INT >= 18) {
			return stat.getAvailableBytes();
		}
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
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
