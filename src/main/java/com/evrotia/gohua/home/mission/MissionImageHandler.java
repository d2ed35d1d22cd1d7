/*
 * Sets a downloaded bitmap on one row's ImageView, on the thread this handler was created on. Only
 * message 1 is handled, and nothing is set when the view or url is null.
 */
package com.evrotia.gohua.home.mission;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class MissionImageHandler extends Handler {

	final MissionAdapter adapter;
	final ImageView imageView;
	final String url;

	MissionImageHandler(MissionAdapter adapter, ImageView iv, String s) {
		super();
		this.adapter = adapter;
		imageView = iv;
		url = s;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1) {
			Bitmap bitmap = (Bitmap) message.obj;
			if (imageView != null && url != null)
				imageView.setImageBitmap(bitmap);
		}
	}
}
