package com.go.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Parsing and lookup helpers for profile data.
 */
public final class DataUtils {
	/** Last day of each sign, by month: the sign of month m changes after END_DAY[m - 1]. */
	private static final int[] END_DAY = {19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 21, 21};

	private DataUtils() {
	}

	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The zodiac sign of a birthday (month 1-12) as 1 (Capricorn) to 12 (Sagittarius): each
	 * month's sign starts the day after END_DAY.
	 */
	public static int fromMonthDay(int month, int day) {
		int m = month < 1 ? 1 : (month > 12 ? 12 : month);
		int sign = day > END_DAY[m - 1] ? m + 1 : m;
		return sign > 12 ? 1 : sign;
	}

	/** The "_data" (file path) column of the first row the query finds, or null. */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		if (uri == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] {"_data"}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			}
		} catch (Exception e) {
			// an unreadable provider gives no path
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
