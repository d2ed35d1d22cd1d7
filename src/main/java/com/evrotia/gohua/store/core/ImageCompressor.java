package com.evrotia.gohua.store.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to bytes for share thumbnails.
 */
public final class ImageCompressor {
	/** the largest thumbnail a share SDK takes */
	private static final int THUMB_LIMIT = 32 * 1024;

	/**
	 * PNG bytes of bmp; with limitSize, JPEG bytes lowered in quality until they fit the share
	 * thumbnail limit (32 KB).
	 */
	public static byte[] compress(Bitmap bmp, boolean limitSize) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!limitSize) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			return out.toByteArray();
		}
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > THUMB_LIMIT && quality > 10) {
			quality -= 10;
			out.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	public static byte[] compressToBytes(Bitmap bmp, boolean limitSize) {
		return compress(bmp, limitSize);
	}
}
