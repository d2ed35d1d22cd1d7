package com.go.util.cache;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapLruCacheTest {

	@Test
	public void evictsTheEldestBeyondItsSizeAndKeepsItWeakly() {
		// each 10x10 ARGB bitmap counts 400 bytes; the cache holds two
		BitmapCache cache = new BitmapCache(900);
		Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Bitmap c = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		cache.put("a", a);
		cache.put("b", b);
		assertSame(a, cache.get("a"));
		cache.put("c", c);
		// "b" was used least recently, so it left the sized part for the weak map
		assertTrue(cache.weakCache.containsKey("b"));
		assertFalse(cache.weakCache.containsKey("a"));
		// still referenced, so it comes back and evicts the eldest again
		assertSame(b, cache.get("b"));
		assertTrue(cache.weakCache.containsKey("a"));
		assertNull(cache.get("missing"));
	}
}
