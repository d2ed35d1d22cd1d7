/*
 * Background thread that waits five seconds, then initialises a CrashReporter with the
 * application; if the sleep is interrupted, that is printed and the reporter still starts.
 */
package com.evrotia.gohua.keyguard;

import com.evrotia.gohua.util.crashreport.CrashReporter;

final class CrashReportThread extends Thread {

	final ScreenlockApplication application;

	CrashReportThread(ScreenlockApplication appliaction) {
		this.application = appliaction;
	}

	@Override
	public final void run() {

		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		CrashReporter crashReporter = new CrashReporter();
		crashReporter.init(application);
	}
}
