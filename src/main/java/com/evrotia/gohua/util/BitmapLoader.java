package com.evrotia.gohua.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Loads bitmaps from files and resources and keeps them by source until clearCache; blurBitmap
 * makes a soft copy for backgrounds.
 */
public final class BitmapLoader {
	private static BitmapLoader instance = null;
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private BitmapLoader() {
	}

	public static synchronized BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}

	private synchronized Bitmap cached(String key) {
		Bitmap bitmap = cache.get(key);
		return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
	}

	private synchronized Bitmap keep(String key, Bitmap bitmap) {
		if (bitmap != null) {
			cache.put(key, bitmap);
		}
		return bitmap;
	}

	public final Bitmap loadBitmap(String path) {
		Bitmap bitmap = cached(path);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			return keep(path, BitmapFactory.decodeFile(path));
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
	}

	public final Bitmap loadBitmap(Resources res, int id) {
		String key = "res:" + id;
		Bitmap bitmap = cached(key);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			return keep(key, BitmapFactory.decodeResource(res, id));
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
	}

	/**
	 * Forgets the kept bitmaps; the views that show them recycle their own.
	 */
	public final synchronized void clearCache() {
		cache.clear();
	}

	/**
	 * A blurred copy: the bitmap is shrunk eight times, box-blurred and scaled back up. With
	 * recycleSource the original is recycled afterwards.
	 */
	public static Bitmap blurBitmap(Context context, Bitmap source, boolean recycleSource) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		try {
			int w = Math.max(1, source.getWidth() / 8);
			int h = Math.max(1, source.getHeight() / 8);
			Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
			int[] px = new int[w * h];
			small.getPixels(px, 0, w, 0, 0, w, h);
			int[] out = new int[w * h];
			int r = 2;
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int a = 0, red = 0, green = 0, blue = 0, n = 0;
					for (int dy = -r; dy <= r; dy++) {
						int yy = Math.min(h - 1, Math.max(0, y + dy));
						for (int dx = -r; dx <= r; dx++) {
							int xx = Math.min(w - 1, Math.max(0, x + dx));
							int c = px[yy * w + xx];
							a += c >>> 24;
							red += (c >> 16) & 0xFF;
							green += (c >> 8) & 0xFF;
							blue += c & 0xFF;
							n++;
						}
					}
					out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | (blue / n);
				}
			}
			Bitmap blurred = Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
			Bitmap result = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
			if (small != source) {
				small.recycle();
			}
			if (blurred != result) {
				blurred.recycle();
			}
			if (recycleSource) {
				source.recycle();
			}
			return result;
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
	}
}
