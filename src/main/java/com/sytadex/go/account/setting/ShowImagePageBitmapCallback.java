package com.sytadex.go.account.setting;

import android.graphics.Bitmap;
import android.os.Message;

import com.go.util.cache.BitmapLoadListener;

final class ShowImagePageBitmapCallback implements BitmapLoadListener {

	final ShowImagePageActivity activity;

	ShowImagePageBitmapCallback(ShowImagePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(Bitmap bm) {
		// Passes the bitmap as obj of message 1 so the image view is updated on the handler's
		// thread.
		final Message message = activity.handler.obtainMessage(1);
		message.obj = bm;
		activity.handler.sendMessage(message);
	}
}
