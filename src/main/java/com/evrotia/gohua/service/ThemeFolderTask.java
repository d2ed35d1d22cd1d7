package com.evrotia.gohua.service;

import java.io.File;

/**
 * Deletes the folder a removed theme left in the app's files (its extracted dex), with all it
 * holds.
 */
final class ThemeFolderTask implements Runnable {
	private final KeyguardReceiver receiver;
	private final File folder;

	ThemeFolderTask(KeyguardReceiver receiver, File folder) {
		this.receiver = receiver;
		this.folder = folder;
	}

	@Override
	public void run() {
		delete(folder);
	}

	private static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
