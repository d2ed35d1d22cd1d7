package com.go.util.cache;

import android.graphics.Bitmap;

/** A loaded image: the decoded bitmap and the bytes it was decoded from. */
public final class BitmapResult {
	private final Bitmap bitmap;
	private final byte[] data;

	public BitmapResult(Bitmap bitmap, byte[] data) {
		this.bitmap = bitmap;
		this.data = data;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public byte[] getData() {
		return data;
	}
}
