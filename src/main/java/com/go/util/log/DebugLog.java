/*
 * A static debug-logging switch and shared buffer, alongside hooks for starting, flushing and
 * stopping a log and for reporting exceptions.
 */
package com.go.util.log;

import android.util.Log;

public final class DebugLog {
	public static boolean enabled = false;

	public static StringBuffer buffer = new StringBuffer();

	public static final void start() {
	}

	public static final void logException(final Exception e) {
		Log.getStackTraceString(e);
	}

	public static final void flush() {
	}

	public static final void stop() {
	}
}
