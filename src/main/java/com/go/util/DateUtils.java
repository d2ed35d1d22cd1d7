package com.go.util;

/**
 * Birthday formatting.
 */
public final class DateUtils {
	private DateUtils() {
	}

	/** "MM-dd", e.g. 3, 5 gives "03-05". */
	public static String formatMonthDay(int month, int day) {
		return (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
	}
}
