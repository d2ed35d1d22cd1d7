/*
 * Draws a row of up to six dots from the drawable given as android:src, and slides the row one
 * slot as progress runs from 0 to 1. Geometry is computed once in onLayout from the view's height.
 * draw() then interpolates each slot's position, size and alpha between its start and end arrays.
 * Slots that would fall before the first page or past the last are hidden, based on position and
 * pageCount.
 */
package com.go.util.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import com.go.util.display.DensityUtil;

public class CircleIndicatorView extends View {
	private float progress;
	private int pageCount;
	private int position;
	private boolean laidOut;
	
	private float[] startX;
	private float[] endX;
	private float[] startSize;
	private float[] endSize;
	private float offsetX;
	private float offsetY;
	
	private Drawable dot;
	
	/**
	 * endAlpha[i] equals startAlpha[i-1], just as endX and endSize take the previous slot's start
	 * values, so at progress 1 each dot has moved into the place, size and alpha of its left
	 * neighbour.
	 */
	private int[] startAlpha = {77, 153, 255, 153, 77, 0};
	private int[] endAlpha = {0, 77, 153, 255, 153, 77};

	public CircleIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progress = 0f;
		laidOut = false;
		offsetX = 0f;
		// The dot is the drawable given as android:src in the layout.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.src});
		dot = a.getDrawable(0);
		a.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(pageCount >= 0 && dot != null) {
			for(int i = 0; i < 6; i++) {
				// Hides slots near the ends. Position 0 skips slots 0 and 1, and position
				// pageCount-1 skips slots 3 to 5. With pageCount below 3, slots 0, 4 and 5 are
				// skipped, and with pageCount below 4, slot 5 is also skipped.
				if(((position < 2) && ((position == 0) && (i < 2) || ((position == 1) && (i <= 0)))) ||
						((position >= pageCount - 3) && ((position == pageCount - 1 && (i > 2)) || ((position == pageCount - 2) && (i > 3)) || ((position == pageCount - 3) && (i > 4)))) || 
						((pageCount < 3) && ((i <= 0) || (i > 3))) || 
						((pageCount < 4) && (i > 4))) {
					continue;
				}
				canvas.save();
				float x = startX[i] + (endX[i] - startX[i]) * progress;
				float r = startSize[i] + (endSize[i] - startSize[i]) * progress;
				// dr rises from 0 at progress 0 to 1 at 0.5 and falls back to 0 at 1, then becomes
				// 10% of r. For r=10 and progress 0.25, dr=0.5, so the dot is 21 wide and 20 tall.
				float dr = progress <= 0.5 ? progress / 0.5f : (1 - progress) / 0.5f;
				dr = (float) (dr * (0.1 * r));
				int alpha = (int) (startAlpha[i] + (endAlpha[i] - startAlpha[i]) * progress);
				
				dot.setBounds(0, 0, (int)((r + dr) * 2), (int)(2 * r));
				dot.setAlpha(alpha);
				
				// Subtracting r+dr and r centres the stretched dot on (offsetX+x, offsetY), since
				// its bounds are 2(r+dr) wide and 2r tall.
				canvas.translate(offsetX + x - r - dr, offsetY - r);
				dot.draw(canvas);
				canvas.restore();
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// laidOut makes the arrays be built only once, on the first layout with a non-zero height.
		if(getHeight() > 0 && !laidOut) {
			float bgWidth = DensityUtil.pxToDip(getHeight()) * 1f;
			// All sizes are dip values scaled by unitWidth, which is the height in dip divided by
			// 8. A 16dp-tall view doubles every value.
			float unitWidth = bgWidth / 8f;

			startX = new float[]{
					unitWidth * DensityUtil.dipToPx(12f),
					unitWidth * DensityUtil.dipToPx(25.5f),
					unitWidth * DensityUtil.dipToPx(45f),
					unitWidth * DensityUtil.dipToPx(64.5f),
					unitWidth * DensityUtil.dipToPx(78f),
					unitWidth * DensityUtil.dipToPx(87.5f)
			};
			
			endX = new float[] {
					unitWidth * DensityUtil.dipToPx(2.5f),
					unitWidth * DensityUtil.dipToPx(12f),
					unitWidth * DensityUtil.dipToPx(25.5f),
					unitWidth * DensityUtil.dipToPx(45f),
					unitWidth * DensityUtil.dipToPx(64.5f),
					unitWidth * DensityUtil.dipToPx(78f)
			};
			
			startSize = new float[] {
					unitWidth * DensityUtil.dipToPx(3f),
					unitWidth * DensityUtil.dipToPx(3.5f),
					unitWidth * DensityUtil.dipToPx(4f),
					unitWidth * DensityUtil.dipToPx(3.5f),
					unitWidth * DensityUtil.dipToPx(3f),
					unitWidth * DensityUtil.dipToPx(2.5f)
			};
			
			endSize = new float[] {
					unitWidth * DensityUtil.dipToPx(2.5f),
					unitWidth * DensityUtil.dipToPx(3f),
					unitWidth * DensityUtil.dipToPx(3.5f),
					unitWidth * DensityUtil.dipToPx(4f),
					unitWidth * DensityUtil.dipToPx(3.5f),
					unitWidth * DensityUtil.dipToPx(3f)
			};
			
			offsetY = unitWidth * DensityUtil.dipToPx(4f);
			
			// Centres the row, 90 units wide, horizontally, and clamps it to 0 when the view is
			// narrower.
			offsetX = (getWidth() - unitWidth * DensityUtil.dipToPx(90f)) / 2f;
			if(offsetX < 0)
				offsetX = 0;

			laidOut = true;
		}
	}
}
