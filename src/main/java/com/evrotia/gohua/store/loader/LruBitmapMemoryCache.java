package com.evrotia.gohua.store.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmap memory cache limited by the bytes of its bitmaps; the least recently used go first.
 */
public final class LruBitmapMemoryCache implements BitmapMemoryCache {
	private final LruCache<String, Bitmap> cache;

	public LruBitmapMemoryCache(int maxBytes) {
		cache = new LruCache<String, Bitmap>(Math.max(1, maxBytes)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	@Override
	public boolean putBitmap(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return false;
		}
		cache.put(key, bitmap);
		return true;
	}

	@Override
	public Bitmap getCachedBitmap(String key) {
		return key == null ? null : cache.get(key);
	}
}
