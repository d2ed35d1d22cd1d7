package com.evrotia.gohua.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The loading overlay's content: a turning arc on a dark ground. Once it has shown for a moment
 * it asks its frame to start (which locks); reset stops it and asks the frame to stop (which
 * hides the overlay).
 */
final class LoadingContentView extends View implements Runnable {
	private static final long LOCK_DELAY = 600L;
	private static final long FRAME = 50L;

	private final LockerLoadingView owner;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc = new RectF();
	private int angle = 0;
	private boolean started = false;
	private boolean stopped = false;
	private final Runnable lockTask = new Runnable() {
		@Override
		public void run() {
			if (!stopped && !started) {
				started = true;
				owner.startLoading();
			}
		}
	};

	LoadingContentView(LockerLoadingView owner, Context context) {
		super(context);
		this.owner = owner;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
		setBackgroundColor(0xCC000000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		stopped = false;
		postDelayed(lockTask, LOCK_DELAY);
		postDelayed(this, FRAME);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(lockTask);
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		if (!stopped) {
			angle = (angle + 12) % 360;
			invalidate();
			postDelayed(this, FRAME);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = Math.min(getWidth(), getHeight()) / 10f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		arc.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawArc(arc, angle, 270, false, paint);
	}

	/**
	 * Stops the animation and lets the frame's owner hide the overlay.
	 */
	final void reset() {
		if (stopped) {
			return;
		}
		stopped = true;
		removeCallbacks(lockTask);
		removeCallbacks(this);
		owner.stopLoading();
	}
}
