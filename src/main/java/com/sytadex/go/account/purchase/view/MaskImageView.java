/*
 * Draws the masked_image drawable scaled to the view's size and clipped to the alpha of the
 * mask_shape drawable, then shows the result as its image. The work happens in onLayout on the
 * first pass where both width and height are non-zero. The result is stored in maskBitmap, so
 * later layouts, including size changes, keep the first bitmap.
 */
package com.sytadex.go.account.purchase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sytadex.go.account.DrawableIds;

public class MaskImageView extends ImageView { // 支持mask
	private Bitmap maskBitmap;

	public MaskImageView(Context context) {
		super(context);
	}

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int w = getWidth();
		int h = getHeight();
		// the masked bitmap is built only once, as soon as the view has a size
		if (w != 0 && h != 0 && maskBitmap == null) {
			Rect rect = new Rect(0, 0, w, h);
			// DST_IN keeps the destination pixels, the image, scaled by the source alpha, the
			// mask: where the mask is transparent the output is transparent.
			PorterDuffXfermode mode = new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN);

			Canvas tmpCanvas = new Canvas();
			// The cast requires masked_image to be a BitmapDrawable; any other drawable type
			// throws ClassCastException.
			Bitmap t1 = ((BitmapDrawable) getResources().getDrawable(
					DrawableIds.masked_image)).getBitmap();
			Drawable mask = getResources().getDrawable(
					DrawableIds.mask_shape);

			// Each ARGB_8888 bitmap takes 4 bytes per pixel; a 100 by 100 view needs 40,000 bytes
			// for the mask and the same for the output.
			Bitmap tmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas maskCanvas = new Canvas();
			maskCanvas.setBitmap(tmp);
			mask.setBounds(rect);
			mask.draw(maskCanvas);

			Bitmap outBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			tmpCanvas.setBitmap(outBm);
			Paint tmpPaint = new Paint();
			tmpPaint.setXfermode(mode);
			// Opaque black keeps the paint's alpha at full, so only the mask's own alpha decides
			// what survives.
			tmpPaint.setColor(0xFF000000);
			tmpPaint.setAntiAlias(true);
			tmpPaint.setFilterBitmap(true);
			tmpCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
			// A null source rectangle stretches the whole image to fill the view's bounds.
			tmpCanvas.drawBitmap(t1, null, rect, null);
			// Drawn second with DST_IN so that the mask cuts the image already on the canvas.
			tmpCanvas.drawBitmap(tmp, null, rect, tmpPaint);

			setImageBitmap(outBm);
			maskBitmap = outBm;
		}
	}
}
