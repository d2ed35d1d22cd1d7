/*
 * Sends app log lines to Android's log under the tag "Logger": debug output only when
 * sDebugEnabled is set, and info and errors whenever sLogEnabled is set. All public methods funnel
 * into one private log method.
 */
package com.evrotia.gohua.store.core;

import android.util.Log;

public final class Logger {
	private static volatile boolean sDebugEnabled = false;
	private static volatile boolean sLogEnabled = true;

	public static void debug(String msgFormat, Object... arguments) {
		if (sDebugEnabled) {
			log(null, msgFormat, arguments);
		}
	}

	public static void logError(Throwable cause) {
		log(cause, null);
	}

	private static void log(Throwable cause, String msgFormat, Object... arguments) {
		if (sLogEnabled) {
			// The format is applied only when arguments are passed, so a message given with no
			// arguments is logged as is and its '%' signs are not read as format codes.
			final String msg = arguments.length > 0 ? String.format(msgFormat, arguments) : msgFormat;
			if (cause != null) {
				// logError passes a null format, so the exception's own message is printed above
				// its stack trace.
				Log.e(Logger.class.getSimpleName(), String.format("%1$s\n%2$s", msg == null ? cause.getMessage() : msg,
						Log.getStackTraceString(cause)));
			} else {
				Log.i(Logger.class.getSimpleName(), msg);
			}
		}
	}

	public static void info(String msgFormat, Object... arguments) {
		log(null, msgFormat, arguments);
	}
}
