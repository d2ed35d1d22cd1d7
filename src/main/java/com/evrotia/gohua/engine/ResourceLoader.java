package com.evrotia.gohua.engine;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Holds the bitmaps a theme view loads while the lock shows; release recycles them.
 */
public final class ResourceLoader {
	private Context context;
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public ResourceLoader(Context context) {
		this.context = context;
	}

	public final synchronized void release() {
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
		context = null;
	}
}
