package com.go.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small common checks.
 */
public final class CommonUtils {
	private CommonUtils() {
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
