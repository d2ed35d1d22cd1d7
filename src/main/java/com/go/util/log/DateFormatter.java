/*
 * Formats the current time as a timestamp string through one shared formatter.
 */
package com.go.util.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {
    private static SimpleDateFormat formatter = new SimpleDateFormat();

    public static String now() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    private static String format(final String pat) {
        final Date date = new Date();
        // The lock is needed because every call resets the shared formatter's pattern.
        synchronized (formatter) { formatter.applyPattern(pat); return formatter.format(date); }
    }
}
