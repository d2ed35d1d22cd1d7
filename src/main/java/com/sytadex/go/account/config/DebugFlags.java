/*
 * Both flags are true when a "debug" file exists under StoragePaths.baseDir, checked once at
 * interface initialization.
 */
package com.sytadex.go.account.config;

import com.sytadex.go.account.data.StoragePaths;

import java.io.File;

public interface DebugFlags {
	public static boolean debugEnabled = new File(StoragePaths.baseDir + "debug").exists();
	public static boolean debugStatus = new File(StoragePaths.baseDir + "debug").exists();
}
