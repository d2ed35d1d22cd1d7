/*
 * Handles a finished bitmap load for sharing: posts message 2 to the activity's handler, keeps the
 * bitmap and bytes as the thumb, shrinks it to 150x150 for channels 4 and 5, then shares on the
 * current channel.
 */
package com.evrotia.gohua.share;

import android.graphics.Bitmap;

import com.go.util.cache.BitmapLoadListener;
import com.go.util.cache.BitmapResult;

final class ShareBitmapCallback implements BitmapLoadListener
{

	final ShareActivity activity;

	ShareBitmapCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBitmapLoaded(BitmapResult bitmapInfo)
	{
		activity.handler.sendEmptyMessage(2);
		if (bitmapInfo != null) {
			activity.thumb = new ShareThumb(bitmapInfo.getBitmap(), bitmapInfo.getData());
		}
		// channels 4 and 5 share a 150x150 thumbnail
		if (activity.thumb != null && (activity.shareChannel == 4 || activity.shareChannel == 5)) {
			Bitmap srcBmp = activity.thumb.getBitmap();
			Bitmap thumbBmp = Bitmap.createScaledBitmap(srcBmp, 150, 150, true);
			// createScaledBitmap can hand back the source itself, so the source is recycled only
			// when a distinct copy was made.
			if (thumbBmp != srcBmp) {
				srcBmp.recycle();
			}
			byte[] btmData = com.evrotia.gohua.store.core.ImageCompressor
					.compressToBytes(thumbBmp, true);
			activity.thumb.setBitmap(thumbBmp);
			activity.thumb.setData(btmData);
		}

		activity.shareOnChannel(activity.shareChannel);
	}
}
