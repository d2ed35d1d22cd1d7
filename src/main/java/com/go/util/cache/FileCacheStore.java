package com.go.util.cache;

import com.go.util.cache.storage.FileStorage;

/**
 * A cache kept as files in a FileStorage.
 */
public class FileCacheStore {
	private final FileStorage storage;

	public FileCacheStore(FileStorage storage) {
		this.storage = storage;
	}

	/** Stores data under key; false when it could not be written. */
	public boolean save(String key, byte[] data) {
		try {
			storage.write(key, data);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
