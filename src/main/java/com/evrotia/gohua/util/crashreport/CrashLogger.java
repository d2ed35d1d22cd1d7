package com.evrotia.gohua.util.crashreport;

import android.util.Log;

/**
 * Writes a caught exception to the log.
 */
public final class CrashLogger {
	private static final String TAG = "CrashReport";

	private CrashLogger() {
	}

	public static void log(Throwable e) {
		Log.e(TAG, "exception", e);
	}
}
