package com.go.util.root;

import android.util.Log;

/** The shell helpers' log, and the pause after each shell run. */
final class RootLogger {
	/** Milliseconds to wait after a shell run before its output is read. */
	static int delay = 0;

	static void log(String msg) {
		Log.d("RootShell", msg);
	}
}
