package com.go.util.file;

import java.io.File;

/**
 * File helpers for the plug-in downloads.
 */
public final class FileUtil {
	private FileUtil() {
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean makeDirs(String dir) {
		File f = new File(dir);
		return f.isDirectory() || f.mkdirs();
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}
}
