package com.evrotia.gohua.defaulttheme.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the lock screen's icons and recycles them again.
 */
public final class BitmapHelper {
	private BitmapHelper() {
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		try {
			return BitmapFactory.decodeResource(context.getResources(), resId);
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
