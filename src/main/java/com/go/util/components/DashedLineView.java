/*
 * Draws one light grey dashed line from the view's top-left corner to its bottom-right corner,
 * using the size recorded at layout.
 */
package com.go.util.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {
	private int width, height;
	private Paint paint = new Paint();
	
	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#D9D9D9"));
		// Uses 4 on and 4 off dash intervals with a phase of 1.
		paint.setPathEffect(new DashPathEffect(new float[]{4, 4, 4, 4}, 1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(0, 0, width, height, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Stores the size for onDraw, so the line ends at (width, height) relative to the view's
		// own origin.
		width = right - left;
		height = bottom - top;
	}
}
