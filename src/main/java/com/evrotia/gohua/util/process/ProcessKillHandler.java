/*
 * Handles message 15 by passing its obj, as a package name string, to
 * ProcessHelper.killProcessesByName; other codes are ignored.
 */
package com.evrotia.gohua.util.process;

import android.os.Handler;
import android.os.Message;

final class ProcessKillHandler extends Handler {

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
			case 15:
				ProcessHelper.killProcessesByName((String) msg.obj);
				break;
		}
	}
}
