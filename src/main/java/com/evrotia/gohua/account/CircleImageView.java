/*
 * Image view that draws its normal image and then paints a circle over it with the given paint,
 * centred at (radius, radius) so that it fills a square of side 2 × radius from the top-left
 * corner.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

final class CircleImageView extends ImageView {

	final HeaderView header;

	/** 半径 **/
	final int radius;
	final Paint paint;

	CircleImageView(HeaderView header, Context context, int radius, Paint paint) {
		super(context);
		this.header = header;
		this.radius = radius;
		this.paint = paint;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawCircle(radius, radius, radius, paint);
	}
}
