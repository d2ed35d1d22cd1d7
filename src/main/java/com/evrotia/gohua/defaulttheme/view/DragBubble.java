/*
 * Draws one drag target icon as a small state machine that onTouch drives and draw advances frame
 * by frame. onTouch changes state on press, move and release, while draw runs the timed animations
 * and itself moves 0 to 1 after 700 ms, 6 to 0 after 100 ms and 3 to -1 after 180 ms. layout must
 * feed handleRect with the dragged circle's bounds before draw and onTouch read it, and every
 * distance is measured from handleRect's center to anchorPoint. The labels set by setLabelValue
 * are drawn over the icon in states -1, 0, 1, 3 and 7.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.evrotia.gohua.defaulttheme.DisplaySettings;
import com.evrotia.gohua.defaulttheme.ThemeUtil;

import java.math.BigDecimal;

/**
 * 默认主题下的可拖拽项
 */
final class DragBubble extends ViewComponent {

	static final float ICON_RADIUS = ThemeUtil.dpToPx(28);
	Context context;
	/**
	 * Multiplies swipeOffset squared in every distance test, so the trigger radius is swipeOffset
	 * times its square root; e.g. 2 and 50 give a squared limit of 5000, about 70.7 px.
	 */
	int thresholdScale; // 触发滑动需要的距离
	boolean dragging;
	/**
	 * -1 plain icon, 0 pressed pulse, 1 pulse finished, 3 release fade, 5 holding inside the
	 * radius, 6 leaving the hold, 7 share result; any other value draws nothing.
	 */
	public int state;

	/** 图标动画起始位置 */
	private RectF startRect;
	/** 圆心 */
	private Point anchorPoint;
	private String action;

	private Bitmap iconBitmap;

	private int swipeOffset;
	private RectF iconRect;
	private Paint paint;
	private RectF handleRect;
	private RectF homeRect;
	private Interpolator alphaInterpolator;
	private Interpolator scaleInterpolator;
	private Interpolator pulseInterpolator;
	private Interpolator moveInterpolator;
	private float iconScale;
	private float rotation;
	private Bitmap iconPressedBitmap;
	private Matrix matrix;
	private int maxAlpha;
	private int currentAlpha;
	private long animStartTime;
	private long releaseStartTime;
	/**
	 * Zero means no hold is running; onTouch uses it to enter state 5 only once per entry into the
	 * trigger radius.
	 */
	private long holdStartTime;
	/**
	 * Set when the hold vibration fired, so the release that follows does not vibrate a second
	 * time.
	 */
	private boolean triggered;

	private String bottomLabel = "+";
	private String topLabel;

	private Rect textBounds;
	private boolean showLabels;

	/**
	 * Draws only after setLabelValue has set showLabels, which also guarantees topLabel is
	 * non-null. The paint alpha is read first because setColor with an opaque color overwrites it.
	 * textBounds is measured once for topLabel at 18dp and reused to place the small bottomLabel
	 * to its left on the same baseline.
	 */
	private void drawLabels(Canvas canvas) {
		if (showLabels) {
            int alpha = paint.getAlpha();
            canvas.save();
            paint.setColor(0xffffffff);
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(ThemeUtil.dpToPx(18));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getTextBounds(topLabel, 0, topLabel.length(), textBounds);
            canvas.drawText(topLabel, iconRect.centerX() + ThemeUtil.dpToPx(2.5F), iconRect.bottom + textBounds.height() + ThemeUtil.dpToPx(4), paint);

            paint.setTextSize(ThemeUtil.dpToPx(10));
            paint.setTextAlign(Paint.Align.CENTER);
            // A label over 3 characters, e.g. "12.5", pulls the bottom label closer: 1.1dp instead
            // of 2.5dp.
            int offset = ThemeUtil.dpToPx(2.5f);
            // 数值较长时减小偏移
            if(!TextUtils.isEmpty(topLabel) && topLabel.length() > 3) {
                offset = ThemeUtil.dpToPx(1.1f);
            }
            canvas.drawText(bottomLabel, iconRect.centerX() - textBounds.width() / 2 - offset, iconRect.bottom + textBounds.height() + ThemeUtil.dpToPx(4), paint);

            canvas.restore();
        }
	}

	@Override
	public final void update() {
		// Returns to the plain icon and forgets any hold, so the next gesture can vibrate again.
		state = -1;
		triggered = false;
	}

	/**
	 * Rounds half up to two places from the exact binary value of the double, e.g. 3.14159 becomes
	 * 3.14 and shows "3.14"; anything that rounds to 0.00 or below, such as 0.004, hides both
	 * labels.
	 */
	public final void setLabelValue(double value) {
		BigDecimal decimal = new BigDecimal(value);
		decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		double scaleValue = decimal.doubleValue();
		topLabel = String.valueOf(scaleValue);
		if (scaleValue > 0) {
			showLabels = true;
		} else {
			showLabels = false;
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		// Each frame starts opaque; the fading states lower alpha only for the circle and set 255
		// again before drawing the icon.
		paint.setAlpha(255);
		switch (state) {
			case -1 :
				canvas.drawBitmap(iconBitmap, null, iconRect, paint);
				drawLabels(canvas);
				break;
			case 0 :
				long currentTime = System.currentTimeMillis();
				// Time in units of 280 ms: over that span the circle fades in and the icon grows
				// to 1.05x; e.g. 140 ms elapsed gives about 0.5.
				float runningTime = (currentTime - animStartTime + .1f) / 280.0F;
				float alphaFactor = 1.0F;
				float scale = 1;
				if (runningTime < 1) {
					alphaFactor = alphaInterpolator.getInterpolation(runningTime);
					scale = 1 + .05f * scaleInterpolator.getInterpolation(runningTime);
				}

				float circleFactor = 1;
				// The same clock in 700 ms units drives the circle pulse between 0.8x and 1x; once
				// it reaches 1 the state moves to 1 and this frame draws the circle at full size.
				runningTime = (currentTime - animStartTime + .1f) / 700F;
				float pulseFactor = .8f + .2f * pulseInterpolator.getInterpolation(runningTime);
				if (runningTime >= 1) {
					// triggered on.
					state = 1;
				} else {
					circleFactor = pulseFactor;
				}
				currentAlpha = (int) (255 * alphaFactor);
				paint.setAlpha(currentAlpha);
				paint.setStyle(Paint.Style.STROKE);
				canvas.save();
				canvas.scale(circleFactor, circleFactor, iconRect.centerX(), iconRect.centerY());
				canvas.drawCircle(iconRect.centerX(), iconRect.centerY(), ICON_RADIUS, paint);

				canvas.restore();

				canvas.save();
				canvas.scale(scale, scale, iconRect.centerX(), iconRect.centerY());
				paint.setAlpha(255);
				canvas.drawBitmap(iconBitmap, null, iconRect, paint);
				drawLabels(canvas);

				canvas.restore();

				break;
			case 1 :
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(iconRect.centerX(), iconRect.centerY(), ICON_RADIUS, paint);
				canvas.drawBitmap(iconBitmap, null, iconRect, paint);
				drawLabels(canvas);
				break;
			case 3 :
				// Release fade over 180 ms: the circle's alpha falls from maxAlpha, its alpha when
				// release was called, to 0 while it shrinks toward 0.8x; at the end the state
				// returns to -1.
				runningTime = (System.currentTimeMillis() - animStartTime) / 180.0F;
				alphaFactor = 1;
				if (runningTime < 1) {
					alphaFactor = moveInterpolator.getInterpolation(runningTime);
				} else {
					animStartTime = 0;
				}
				scale = 1 - .2f * moveInterpolator.getInterpolation(runningTime);
				if (alphaFactor >= 1) {
					// 释放动画结束
					state = -1;
				}
				currentAlpha = (int) ((1 - alphaFactor) * maxAlpha);
				paint.setAlpha(currentAlpha);
				paint.setStyle(Paint.Style.STROKE);
				canvas.save();
				canvas.scale(scale, scale, iconRect.centerX(), iconRect.centerY());
				canvas.drawCircle(iconRect.centerX(), iconRect.centerY(), ICON_RADIUS, paint);
				canvas.restore();
				paint.setAlpha(255);
				canvas.drawBitmap(iconBitmap, null, iconRect, paint);
				drawLabels(canvas);
				break;
			case 5 :
				// Over the 100 ms after the hold started, iconRect slides from startRect until its
				// center sits on handleRect's center.
				runningTime = (System.currentTimeMillis() - holdStartTime) / 100.0F;
				alphaFactor = 1;
				if (runningTime < 1) {
					alphaFactor = moveInterpolator.getInterpolation(runningTime);
				}

				float dx = startRect.centerX() - handleRect.centerX();
				float dy = startRect.centerY() - handleRect.centerY();

				iconRect.left = startRect.left - dx * alphaFactor;
				iconRect.right = startRect.right - dx * alphaFactor;
				iconRect.top = startRect.top - dy * alphaFactor;
				iconRect.bottom = startRect.bottom - dy * alphaFactor;

				float dragX = handleRect.centerX() - anchorPoint.x;
				float dragY = handleRect.centerY() - anchorPoint.y;
				// 根据手指移动方向计算旋转方向
				// 分别处理两种情况：1，图标处于正直放置状态，2，图标处于横置状态。
				if (rotation % 180 != 0) {
					dragX = anchorPoint.x - handleRect.centerX();
					dragY = anchorPoint.y - handleRect.centerY();
				}
				// atan2 takes x first here, so the angle is in degrees from the +y axis; e.g. a
				// handle straight to the right of the anchor on an upright icon gives 90, and the
				// matrix rotates the icon by rotation minus that.
				float angle = (float) (Math.atan2(dragX, dragY) * 180.0 / Math.PI);

				// Scale, then move to iconRect's corner, then rotate about its center; each post
				// step applies after the one before it.
				matrix.setScale(iconScale, iconScale);
				matrix.postTranslate(iconRect.left, iconRect.top);
				matrix.postRotate(rotation - angle, iconRect.centerX(), iconRect.centerY());
				// Once the slide is done, the pressed bitmap is drawn into iconRect without
				// rotation and without the circle.
				if (alphaFactor == 1) {
					canvas.drawBitmap(iconPressedBitmap, null, iconRect, paint);
				} else {
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(iconRect.centerX(), iconRect.centerY(), ICON_RADIUS, paint);
					canvas.drawBitmap(iconBitmap, matrix, paint);
				}
				break;
			case 6 :
				// Leaving the hold: over 100 ms the icon slides from its position when state 6
				// began until it is centered on anchorPoint, then state 0 restarts the pulse with
				// a fresh start time.
				runningTime = (System.currentTimeMillis() - releaseStartTime) / 100.0F;
				alphaFactor = 1;
				if (runningTime < 1) {
					alphaFactor = moveInterpolator.getInterpolation(runningTime);
				} else {
					state = 0;
					animStartTime = System.currentTimeMillis();
				}
				dx = startRect.centerX() - anchorPoint.x;
				dy = startRect.centerY() - anchorPoint.y;

				iconRect.left = startRect.left - dx * alphaFactor;
				iconRect.right = startRect.right - dx * alphaFactor;
				iconRect.top = startRect.top - dy * alphaFactor;
				iconRect.bottom = startRect.bottom - dy * alphaFactor;

				dragX = handleRect.centerX() - anchorPoint.x;
				dragY = handleRect.centerY() - anchorPoint.y;
				if (rotation % 180 != 0) {
					dragX = anchorPoint.x - handleRect.centerX();
					dragY = anchorPoint.y - handleRect.centerY();
				}
				angle = (float) (Math.atan2(dragX, dragY) * 180.0 / Math.PI);
				matrix.setScale(iconScale, iconScale);
				matrix.postTranslate(iconRect.left, iconRect.top);
				matrix.postRotate(rotation - angle, iconRect.centerX(), iconRect.centerY());
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(iconRect.centerX(), iconRect.centerY(), ICON_RADIUS, paint);
				canvas.drawBitmap(iconBitmap, matrix, paint);
				break;
			case 7 :
				// Reset on every frame, so no timed animation advances while this state holds.
				animStartTime = System.currentTimeMillis();
				dx = startRect.centerX() - anchorPoint.x;
				dy = startRect.centerY() - anchorPoint.y;
				// Grows the rect around anchorPoint so that its width becomes twice swipeOffset;
				// e.g. width 56 and swipeOffset 40 give an offset of 12 and a final width of 80.
				float offset = swipeOffset - startRect.width() / 2.0F;
				iconRect.left = startRect.left - dx - offset;
				iconRect.right = startRect.right - dx + offset;
				iconRect.top = startRect.top - dy - offset;
				iconRect.bottom = startRect.bottom - dy + offset;
				canvas.drawBitmap(iconBitmap, null, iconRect, paint);
				drawLabels(canvas);
				break;
			default :
				break;
		}
	}

	@Override
	public final void layout(RectF bounds) {
		// handleRect tracks the dragged circle's bounds; draw and onTouch measure from its center.
		handleRect.set(bounds);
	}

	@Override
	public final void onTouch(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				// A press snapshots iconRect as the start of later slides and begins the state 0
				// pulse.
				dragging = true;
				startRect = new RectF(iconRect);
				state = 0;
				animStartTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP :
				dragging = false;
				float dx = handleRect.centerX() - anchorPoint.x;
				float dy = handleRect.centerY() - anchorPoint.y;
				// Release fires the action when the handle ends inside the trigger radius or a
				// hold is active; it vibrates only if the hold did not already, and "share" also
				// switches to state 7.
				if (dx * dx + dy * dy < thresholdScale * swipeOffset * swipeOffset || state == 5) {
					if (!triggered && DisplaySettings.isVibrateEnabled()) {
						ThemeUtil.vibrate2(context);
					}
					if (action.equals("share")) {
						state = 7;
					}
					if (listener != null) {
						listener.onResult(action);
					}
				}
				// The fade starts only when the handle center, rounded to whole pixels, is back on
				// homeRect's center; otherwise the state stays until a later release call.
				if (Math.round(handleRect.centerX()) == Math.round(homeRect.centerX()) && Math.round(handleRect.centerY()) == Math.round(homeRect.centerY())) {
					release();
				}
				break;
			case MotionEvent.ACTION_MOVE :
				dx = handleRect.centerX() - anchorPoint.x;
				dy = handleRect.centerY() - anchorPoint.y;
				// Inside the radius a hold starts only once; holdStartTime keeps later move events
				// from restarting the slide and the vibration.
				if (dragging && dx * dx + dy * dy < thresholdScale * swipeOffset * swipeOffset) {
					if (holdStartTime == 0) {
						startRect = new RectF(iconRect);
						holdStartTime = System.currentTimeMillis();
						state = 5;
						triggered = true;
						if (DisplaySettings.isVibrateEnabled()) {
							// 震动提示用户长按了
							ThemeUtil.vibrate2(context);
						}
					}
				} else {
					// Leaving the radius clears the hold, so coming back in starts a new one.
					holdStartTime = 0;
					triggered = false;
				}
				// Moving out while holding starts the state 6 slide back from the icon's current
				// position.
				if (dragging && dx * dx + dy * dy > thresholdScale * swipeOffset * swipeOffset && state == 5) {
					startRect = new RectF(iconRect);
					releaseStartTime = System.currentTimeMillis();
					state = 6;
				}
				break;
			default :
				break;
		}
	}

	@Override
	public final void release() {
		// Only the pulse states fade out, and every other state ignores release. maxAlpha keeps
		// the circle's current alpha so the fade starts without a jump.
		if (state == 0 || state == 1) {
			startRect = new RectF(iconRect);
			state = 3;
			animStartTime = System.currentTimeMillis();
			maxAlpha = currentAlpha;
		}
	}
}
