package com.go.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the account server and DateFormatter write them ("yyyy-MM-dd HH:mm:ss").
 */
public final class DateUtil {
	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	private DateUtil() {
	}

	private static Date parse(String time) throws ParseException {
		return new SimpleDateFormat(FULL, Locale.US).parse(time);
	}

	/** The time of day, "HH:mm"; the text itself when it is not a full date. */
	public static String formatTime(String time) {
		try {
			return new SimpleDateFormat("HH:mm", Locale.US).format(parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	/** The day, "yyyy-MM-dd"; the text itself when it is not a full date. */
	public static String formatDate(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	/** Whole days from the first time to the second. */
	public static int daysBetween(String from, String to) throws ParseException {
		long ms = parse(to).getTime() - parse(from).getTime();
		return (int) (ms / 86400000L);
	}
}
