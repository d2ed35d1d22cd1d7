/*
 * Background job that ShareHandler runs through TaskExecutor for entrance launches. It decodes the
 * launcher icon, saves it as icon.png under IMAGE_DIR and compresses it into thumbnail bytes. It
 * then points the share's imageUrl at the saved file and stores both forms in a ShareThumb.
 */
package com.evrotia.gohua.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrotia.gohua.R;
import com.evrotia.gohua.store.core.ImageCompressor;
import com.evrotia.gohua.util.FileUtil;

final class IconLoadTask implements Runnable {

	final ShareActivity activity;

	IconLoadTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ic_launcher);

		FileUtil.saveBitmap(bmp, ShareActivity.IMAGE_DIR + "icon.png", Bitmap.CompressFormat.PNG);
		final byte[] thumbByte = ImageCompressor.compress(bmp, false);
		activity.shareInfo.setImageUrl(ShareActivity.IMAGE_DIR + "icon.png");
		activity.thumb = new ShareThumb(bmp, thumbByte);

		// Posted only after thumb and imageUrl are set, so the UI-thread step sees both.
		activity.runOnUiThread(new ShareRefreshTask(this));
	}
}
