/*
 * Static storage paths under the external storage directory, computed once at class
 * initialization. baseDir ends in a slash, so subpaths such as logDir append directly.
 */
package com.sytadex.go.account.data;

import android.os.Environment;

public final class StoragePaths {
	public static String tempDir;
	public static String cacheDir;
	public static String downloadDir;
	public static String imageDir;
	public static boolean initialized;
	public static final String baseDir = Environment.getExternalStorageDirectory().getPath() + "/gohuaaccount/";
	public static final String logDir = baseDir + "log/";
	public static final String pluginDir = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/.golauncherex/plugin/";
}
