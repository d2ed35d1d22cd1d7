/*
 * Animates two dots moving left to right along a track from 0.3h to 3.7h, where h is half the view
 * height. Each dot wraps back to the start when it passes the end. Size and alpha peak at x=2h and
 * fade toward both ends. Each onDraw moves the dots by an amount based on elapsed wall-clock time,
 * then calls postInvalidate to request the next frame. Setup, including the paint, happens in
 * onLayout.
 */
package com.go.util.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GoLoadingView extends View {
	private float centerY;
	private float radius;
	private float radius2;
	private Paint paint;
	private float dotX;
	private float dot2X;
	private float halfHeight;
	
	/** 当前时间 */
	private long now = 0;
	/** 上一帧运行的时间点 */
	private long lastTime = 0;
	/** 本帧和上一帧运行间隔时间 */
	private long elapsed = 0;
	/** 位置移动步长 */
	private float step = 0;

	public GoLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private int alphaAt(float x) {
		// The factor f = 0.3 + 0.7*(1 - |x-2h|/(1.7h)) is 1 at x=2h and 0.3 at both track ends.
		// Cubing it gives an alpha of 200 at the centre and about 5 at the ends.
		return (int) (200 * Math.pow(0.3f + (0.7f * (1 - (Math.abs(x - 2 * halfHeight) / (1.7f * halfHeight)))), 3));
	}
	
	private float radiusAt(float x) {
		// Uses the same factor f as alphaAt, so the radius runs from h at the centre down to 0.3h
		// at the ends.
		return (0.3f + (0.7f * (1 - (Math.abs(x - 2 * halfHeight) / (1.7f * halfHeight))))) * halfHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		now = System.currentTimeMillis();
		if(lastTime != 0){
			elapsed = now - lastTime;
		}else{
			elapsed = 0;
		}
		
		// A dot crosses the full 3.4h track in 1200 ms whatever the frame rate. On the first frame
		// lastTime is 0, so elapsed and step are 0.
		step = elapsed * 3.4f * halfHeight / 1200;
		
		if(dotX >= 0.3f * halfHeight && dotX <= 3.7f * halfHeight) {
			paint.setAlpha(alphaAt(dotX));
			canvas.drawCircle(dotX, centerY, radius, paint);
		}
		if(dotX + step <= halfHeight * 3.7f) {
			dotX += step;
			radius = radiusAt(dotX);
		} else {
			// Wraps the dot and keeps the overshoot. With h=10, dotX=36 and step=3, the result is
			// 3 + (39-37) = 5.
			dotX = 0.3f * halfHeight + (dotX + step - 3.7f * halfHeight);
		}
		
		if(dot2X != 0) {
			if(dot2X >= 0.3f * halfHeight && dot2X <= 3.7f * halfHeight) {
				paint.setAlpha(alphaAt(dot2X));
				canvas.drawCircle(dot2X, centerY, radius2, paint);
			}
			if(dot2X + step <= halfHeight * 3.7f) {
				dot2X += step;
				radius2 = radiusAt(dot2X);
			} else {
				dot2X = 0.3f * halfHeight + (dot2X + step - 3.7f * halfHeight);
			}
		}else if(dot2X == 0 && dotX >= 1.3f * halfHeight){
			dot2X = 0.3f * halfHeight;
			radius2 = radiusAt(dot2X);
		}
		
		// Requesting another frame from every draw keeps the animation running for as long as the
		// view is drawn.
		postInvalidate();
		lastTime = now;
		
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// centerY is 0 only before the first layout, so this setup runs once. onDraw depends on
		// the paint created here.
		if(centerY == 0) {
			centerY = getHeight() / 2;
			halfHeight = centerY;
			dotX = 2 * centerY;
			radius = radiusAt(dotX);
			dot2X = 0.70000005f * centerY;
			radius2 = radiusAt(dot2X);
			
			paint = new Paint();
			// The alpha byte of this colour does not matter, because setAlpha is called before
			// each circle is drawn.
			paint.setColor(0xFFEB3B);
 		}
	}
	
}
