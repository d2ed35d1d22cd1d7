/*
 * Finds the current process name and ends the app's processes. killProcessesByName, called from
 * ProcessKillHandler, lists processes with ps and takes the PID column from the header line. It
 * kills each other listed process whose line contains the given name, then kills the calling
 * process in its finally block whatever happened in the try.
 */
package com.evrotia.gohua.util.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ProcessHelper {

	static Handler handler = new ProcessKillHandler();

	/**
	 * Returns null when no running-process entry matches this PID.
	 */
	public static String getProcessName(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int pid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	// 结束 ps 输出中包含 packageName 的其它进程，最后结束自身进程
	static void killProcessesByName(final String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return;
		}
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("ps");
			BufferedReader procIn = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String strLine = null; // 临时变量
			String subStrPid = null; // PID
			int pidOrder = -1; // PID在每行输出的数组中的顺序
			int i = 0;

			strLine = procIn.readLine();

			if (strLine != null) {
				// Splitting on runs of non-word characters gives the PID column index, and each
				// later line is split the same way. If no PID header is found, pidOrder stays -1
				// and the first matching line throws; the throw is caught and the finally still
				// runs.
				String[] fields = strLine.split("\\W+", Integer.MAX_VALUE); // 将一行的输出划分到数组中
				if (fields.length > 0) {
					for (String element : fields) {
						if ("PID".equals(element.trim())) {
							pidOrder = i; // PID对应的index
						}

						i++;
					}
				}

				while ((strLine = procIn.readLine()) != null) {
					if (strLine.contains(packageName)) {
						String[] lineFields = strLine.split("\\W+", Integer.MAX_VALUE);
						subStrPid = lineFields[pidOrder]; // 得到PID

						int pid = Integer.parseInt(subStrPid);
						// The own PID is skipped here because it is killed last, in finally.
						if (!String.valueOf(android.os.Process.myPid()).equals(subStrPid)) {
							android.os.Process.killProcess(pid);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				// The static handler is cleared so no further kill messages are handled.
				handler = null;
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

}
