package com.go.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Groups of the bill list: one group per day of a record's time ("yyyy-MM-dd HH:mm:ss").
 */
public final class UserInfoManager {
	private UserInfoManager() {
	}

	/** The day part, "yyyy-MM-dd". */
	public static String getGroupKey(String time) {
		return time == null || time.length() < 10 ? String.valueOf(time) : time.substring(0, 10);
	}

	/** The day shown in the device's date format; the key itself when it is not a date. */
	public static String getGroupTitle(Context context, String key) {
		try {
			long ms = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(key).getTime();
			return android.text.format.DateUtils.formatDateTime(context, ms,
					android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
		} catch (Exception e) {
			return key;
		}
	}
}
