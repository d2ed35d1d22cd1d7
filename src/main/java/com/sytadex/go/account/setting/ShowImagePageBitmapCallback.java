/*
 * Passes the loaded bitmap, or null when the result is null, to the activity's handler as message
 * 1. ShowImagePageHandler then shows it, so the view is never touched here.
 */
package com.sytadex.go.account.setting;

import android.graphics.Bitmap;
import android.os.Message;

import com.go.util.cache.BitmapLoadListener;
import com.go.util.cache.BitmapResult;

final class ShowImagePageBitmapCallback implements BitmapLoadListener {

	final ShowImagePageActivity activity;

	ShowImagePageBitmapCallback(ShowImagePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(BitmapResult result) {
		Bitmap bm = result == null ? null : result.getBitmap();
		final Message message = activity.handler.obtainMessage(1);
		message.obj = bm;
		activity.handler.sendMessage(message);
	}
}
