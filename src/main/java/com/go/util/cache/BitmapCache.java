package com.go.util.cache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bitmaps in memory: the newest up to a byte budget held strongly, the ones evicted from that
 * budget still reachable through weak references while something else uses them.
 */
final class BitmapCache {
	final Map<String, WeakReference<Bitmap>> weakCache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();
	private final BitmapLruCache lru;

	BitmapCache(int maxBytes) {
		lru = new BitmapLruCache(this, maxBytes);
	}

	Bitmap get(String key) {
		Bitmap bmp = (Bitmap) lru.get(key);
		if (bmp == null) {
			WeakReference<Bitmap> ref = weakCache.remove(key);
			bmp = ref == null ? null : ref.get();
			if (bmp != null) {
				lru.put(key, bmp);
			}
		}
		return bmp;
	}

	void put(String key, Bitmap bmp) {
		weakCache.remove(key);
		lru.put(key, bmp);
	}
}
