package com.go.util.cache.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files under one directory.
 */
public class FileStorage {
	private final String dir;

	public FileStorage(String dir) {
		this.dir = dir;
	}

	/** Writes data to name (a path below the directory), making its folders. */
	public void write(String name, byte[] data) throws IOException {
		File f = new File(dir, name);
		File parent = f.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot make " + parent);
		}
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
