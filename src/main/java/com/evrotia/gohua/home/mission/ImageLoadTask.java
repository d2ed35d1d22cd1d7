/*
 * Worker runnable that downloads one row image and posts it to the row's handler as message 1, so
 * the bitmap is applied on the thread that created the handler.
 */
package com.evrotia.gohua.home.mission;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageLoadTask implements Runnable {
	final MissionAdapter adapter;
	final String url;
	final Handler handler;

	ImageLoadTask(MissionAdapter adapter, String u, Handler h) {
		super();
		this.adapter = adapter;
		url = u;
		handler = h;
	}

	@Override
	public final void run() {
		try {
			// A null url posts nothing.
			if (url != null) {
				Bitmap bitmap = MissionTryFragment.getLocalOrNetBitmap(url);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
