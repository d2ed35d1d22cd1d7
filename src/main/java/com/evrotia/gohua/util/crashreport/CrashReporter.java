package com.evrotia.gohua.util.crashreport;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;

/**
 * The uncaught-exception handler the application installs. A crash is saved through the
 * statistics CrashReporter and uploaded by its collect on a later start; the previous handler
 * then runs as before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	public void init(Context context) {
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previous = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			CrashLogger.log(ex);
			StringWriter trace = new StringWriter();
			PrintWriter writer = new PrintWriter(trace);
			ex.printStackTrace(writer);
			writer.close();
			StringBuilder data = new StringBuilder();
			Properties properties = CrashInfoCollector.collectProperties(context);
			for (Map.Entry<Object, Object> entry : properties.entrySet()) {
				data.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
			}
			data.append("Thread=").append(thread.getName()).append('\n').append(trace);
			com.evrotia.gohua.util.statistic.CrashReporter.saveCrash(context, trace.toString(), data.toString());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
