/*
 * Holds a share image both as a Bitmap and as compressed bytes. ShareActivity sends the bytes as
 * the WeChat thumbnail.
 */
package com.evrotia.gohua.share;

import android.graphics.Bitmap;

public final class ShareThumb {

	private Bitmap bitmap;
	private byte[] data;

	public ShareThumb(Bitmap bitmap, byte[] data) {
		this.bitmap = bitmap;
		this.data = data;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	public final byte[] getData() {
		return data;
	}

}
