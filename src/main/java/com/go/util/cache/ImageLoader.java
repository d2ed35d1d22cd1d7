package com.go.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Loads image files into memory: from the memory cache at once, else decoded on a background thread. */
public final class ImageLoader {
	private static ImageLoader instance;
	private final BitmapCache cache = new BitmapCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * The bitmap cached under key, or null; in the latter case the file name in dir is decoded in
	 * the background, cached and handed to the listener (null result when it cannot be read).
	 */
	public Bitmap load(final String dir, final String name, final String key, final BitmapLoadListener listener) {
		Bitmap bmp = cache.get(key);
		if (bmp != null) {
			return bmp;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = dir == null ? new File(name) : new File(dir, name);
				Bitmap loaded = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
				if (loaded != null) {
					cache.put(key, loaded);
				}
				if (listener != null) {
					listener.onBitmapLoaded(loaded == null ? null : new BitmapResult(loaded, null));
				}
			}
		}, "ImageLoader").start();
		return null;
	}

	/** The image file at path, from the cache or decoded in the background into it. */
	public Bitmap load(String path) {
		return load(null, path, path, null);
	}
}
