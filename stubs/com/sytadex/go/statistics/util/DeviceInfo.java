package com.sytadex.go.statistics.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/**
 * STAND-IN for the statistics SDK's device facts (outside code that no registry serves). The
 * device id is the Android id, since an app may no longer read the IMEI.
 */
public final class DeviceInfo {
	public static String getImei(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "0" : id;
	}

	public static String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale == null ? "" : locale.getLanguage();
	}

	public static String getCountry(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale == null ? "" : locale.getCountry();
	}
}
