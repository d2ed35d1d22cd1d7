/*
 * For message 1, stores the bitmap in the activity's bm, where SaveImageDialogListener reads it,
 * and shows it in imageView. A null bitmap clears the image.
 */
package com.sytadex.go.account.setting;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ShowImagePageHandler extends Handler {

	final ShowImagePageActivity activity;

	ShowImagePageHandler(ShowImagePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: //显示头像
			activity.bm = (Bitmap) msg.obj;
			activity.imageView.setImageBitmap(activity.bm);
			break;

		default:
			break;
		}
	}

}
