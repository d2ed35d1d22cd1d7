/*
 * Draws an animated money circle on a Canvas: a white stroked outer circle, a filled annulus cut
 * out in an offscreen layer, and, when enabled, a centred amount with a sign. Each draw call
 * resets radius and text scale to resting values, then advances a state machine over
 * CircleAnimState by comparing System.currentTimeMillis with stateStartTime. The animation only
 * moves forward when draw is called. While idle it loops between a 1200 ms fade-in and an 800 ms
 * expand-and-fade. handleTouch switches it into the press and release states, and onResume
 * restarts the idle cycle.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.evrotia.gohua.defaulttheme.ThemeUtil;

import java.math.BigDecimal;

/**
 * 金钱图标区域
 * <p>显示圈圈冒钱，点击缩小放大的动画效果
 * 
 */
public final class MoneyCircleView implements LifecycleListener {

	/**
	 * Resting outer radius; idle expansion adds up to SCALE_RANGE to it and a press adds up to
	 * TOUCH_RANGE.
	 */
	static final float OUTER_RADIUS = ThemeUtil.dpToPx(29.8f);

	/**
	 * Radius of both the offscreen layer square and the erasing circle, so the annulus never
	 * reaches past it.
	 */
	static final float MASK_RADIUS = ThemeUtil.dpToPx(28);

	/**
	 * Resting radius of the transparent hole; a press shrinks it to 0, which leaves a solid disc.
	 */
	static final float RING_RADIUS = ThemeUtil.dpToPx(22);

	static final float SCALE_RANGE = ThemeUtil.dpToPx(10f);

	static final float TOUCH_RANGE = ThemeUtil.dpToPx(6f);

	float circleRadius;

	float ringRadius;

	/**
	 * Snapshots taken by handleTouch on release, so TOUCH_UP grows back from wherever the press
	 * animation had reached and does not jump.
	 */
	float savedCircleRadius;

	float savedRingRadius;

	private float savedTextScale;

	DisplayMode displayMode = DisplayMode.NONE; // 初始为不显示

	private CircleAnimState state = CircleAnimState.STAND_SHOW_CIRCLE; // 初始为待机状态

	private Paint paint = new Paint();

	/**
	 * Start time of the current state; each timed branch of draw measures its delta from here, so
	 * every state change must refresh it.
	 */
	private long stateStartTime;

	float strokeWidth = ThemeUtil.dpToPx(1f);

	private Interpolator decelerateInterpolator = new DecelerateInterpolator();

	private Interpolator bounceInterpolator = new BounceInterpolator();

	private String moneyText = "0.0";

	private String signText = "+";

	private float textScale = 1f;

	private boolean hasMoney = false;

	/**
	 * While true, releases leave the state alone, so the circle stays enlarged in TOUCH_DOWN or
	 * TOUCH_ING until onResume clears the lock.
	 */
	private boolean touchLocked = false;

	private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, //
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private RectF bounds = new RectF();

	private Xfermode eraseMode;

	private Rect textBounds;
	
	private Rect signBounds;

	/**
	 * RectF.set copies the four values, so later changes to the caller's rect do not move this
	 * view.
	 */
	public MoneyCircleView(RectF bounds) {
		this.bounds.set(bounds);
		if (this.bounds == null) {
			this.bounds = new RectF();
		}
		this.textBounds = new Rect();
		this.signBounds = new Rect();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		eraseMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
	}

	/**
	 * ACTION_DOWN always restarts in TOUCH_DOWN, even in the middle of another animation. UP and
	 * CANCEL are consumed even when locked. Every other action, such as MOVE, returns false.
	 */
	public boolean handleTouch(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			state = CircleAnimState.TOUCH_DOWN;
			stateStartTime = System.currentTimeMillis();
			return true;

		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (!touchLocked) {
				state = CircleAnimState.TOUCH_UP;
				stateStartTime = System.currentTimeMillis();
				savedCircleRadius = circleRadius;
				savedRingRadius = ringRadius;
				savedTextScale = textScale;
			}
			return true;
		}
		return false;
	}

	/**
	 * Rounds half-up to two decimals and formats the result as a double, so trailing zeros drop:
	 * 3.456 gives "3.46" and 2 gives "2.0". Only a strictly positive value turns the text on.
	 */
	public void setValue(double value) {
		BigDecimal decimal = new BigDecimal(value);
		value = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		moneyText = String.valueOf(value);
		if (value > 0) {
			hasMoney = true;
		} else {
			hasMoney = false;
		}
	}

	protected void draw(Canvas canvas) {

		canvas.setDrawFilter(drawFilter);

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Style.STROKE);
		paint.setAlpha(255);

		// Resetting on each frame means states that set nothing, such as STAND_NORMAL, draw at
		// resting size.
		circleRadius = OUTER_RADIUS;
		ringRadius = RING_RADIUS;
		textScale = 1f;

		if (state == CircleAnimState.STAND_NORMAL) {
			if (System.currentTimeMillis() - stateStartTime >= 150) {
				state = CircleAnimState.STAND_SCALE_CIRCLE;
				stateStartTime = System.currentTimeMillis();
			}
			
		} else if (state == CircleAnimState.STAND_SHOW_CIRCLE) {
			// 圈圈冒信号
			long delta = System.currentTimeMillis() - stateStartTime;
			// Linear fade-in; for example, at 600 ms the alpha is 600/1200*255 = 127.
			paint.setAlpha((int) (delta / 1200f * 255));
			if (delta >= 1200) {
				state = CircleAnimState.STAND_SCALE_CIRCLE;
				stateStartTime = System.currentTimeMillis();
			}
			
		} else if (state == CircleAnimState.STAND_SCALE_CIRCLE) {
			// 圈圈缩放，淡出
			long delta = System.currentTimeMillis() - stateStartTime;
			// With a deceleration curve, at 400 ms the input 0.5 maps to 0.75, so the radius grows
			// by 0.75*SCALE_RANGE while the alpha falls to 63.
			float factor = decelerateInterpolator.getInterpolation(delta / 800f);
			circleRadius = OUTER_RADIUS + SCALE_RANGE * factor;
			paint.setAlpha((int) ((1f - factor) * 255));
			if (delta >= 800) {
				// Going back to STAND_SHOW_CIRCLE makes the idle pulse repeat for as long as
				// nothing is touched.
				state = CircleAnimState.STAND_SHOW_CIRCLE;
				stateStartTime = System.currentTimeMillis();
			}
			
		} else if (state == CircleAnimState.TOUCH_DOWN) {
			// 按下：外圈弹性放大，黑洞和文字缩小消失
			long delta = System.currentTimeMillis() - stateStartTime;
			// The outer circle bounces outward over 800 ms, while the hole and the text collapse
			// within the first 150 ms.
			float factor = bounceInterpolator.getInterpolation(delta / 800f);
			circleRadius = OUTER_RADIUS + TOUCH_RANGE * factor;
			if (delta <= 150) {
				factor = decelerateInterpolator.getInterpolation(delta / 150f);
				ringRadius = RING_RADIUS * (1f - factor);
				textScale = 1f * (1f - factor);
			} else {
				ringRadius = 0;
				textScale = 0;
			}
			if (delta >= 800) {
				// TOUCH_ING is not timed, so stateStartTime is left as it is here.
				state = CircleAnimState.TOUCH_ING;
			}
			
		} else if (state == CircleAnimState.TOUCH_ING) {
			// 持续按下，保持放大状态
			circleRadius = OUTER_RADIUS + TOUCH_RANGE;
			ringRadius = 0;
			textScale = 0;

		} else if (state == CircleAnimState.TOUCH_UP) {
			// 点击之后回来
			long delta = System.currentTimeMillis() - stateStartTime;
			// The release lasts 150 ms: the outer circle shrinks from full touch size while the
			// hole and text regrow from the snapshots. Released at hole 0, at 75 ms the factor is
			// 0.75, so the hole is 0.75*RING_RADIUS.
			float factor = decelerateInterpolator.getInterpolation(delta / 150f);
			circleRadius = OUTER_RADIUS + TOUCH_RANGE * (1f - factor);
			ringRadius = savedRingRadius + (RING_RADIUS - savedRingRadius) * factor;
			// 回来的时候文字再变一下大
			textScale = savedTextScale + (1f - savedTextScale) * factor;

			if (delta >= 150) {
				state = CircleAnimState.STAND_NORMAL;
				stateStartTime = System.currentTimeMillis();
			}
		}

		canvas.drawCircle(bounds.centerX(), bounds.centerY(), circleRadius, paint);

		// 这里开始画黑洞
		paint.setAlpha(255);
		paint.setStyle(Style.FILL);

		canvas.save();

		// The layer isolates the disc so that SRC_OUT combines only with it and not with the outer
		// circle already drawn. The result is white between ringRadius and MASK_RADIUS and
		// transparent inside ringRadius.
		int saveCount = canvas.saveLayer(bounds.centerX() - MASK_RADIUS, bounds.centerY() //
				- MASK_RADIUS, bounds.centerX() + MASK_RADIUS, bounds.centerY() + MASK_RADIUS, //
				null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | //
						Canvas.HAS_ALPHA_LAYER_SAVE_FLAG//
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		canvas.drawCircle(bounds.centerX(), bounds.centerY(), ringRadius, paint);

		paint.setXfermode(eraseMode);

		canvas.drawCircle(bounds.centerX(), bounds.centerY(), MASK_RADIUS, paint);

		// The layer is popped first, then the earlier save, so the pops run in the reverse order
		// of the saves.
		canvas.restoreToCount(saveCount);
		canvas.restore();

		// 恢复scr over
		paint.setXfermode(null);

		// 圈圈里面的信息
		if (displayMode == DisplayMode.SHOW_MONEY && hasMoney) {
			canvas.save();
			// Scaling about the centre makes the text shrink toward the middle; a scale of 0 hides
			// it during a press.
			canvas.scale(textScale, textScale, bounds.centerX(), bounds.centerY());
			paint.setTextSize(ThemeUtil.dpToPx(18));
			paint.setTextAlign(Align.CENTER);
			paint.getTextBounds(moneyText, 0, moneyText.length(), textBounds);
			// The text bounds are measured relative to the baseline, so subtracting their centre
			// centres the glyphs vertically.
			canvas.drawText(moneyText, //
					bounds.centerX() + ThemeUtil.dpToPx(2.5f), //
					bounds.centerY() - textBounds.centerY(), //
					paint);
			
			paint.setTextSize(ThemeUtil.dpToPx(10));
            paint.setTextAlign(Align.CENTER);
            paint.getTextBounds(signText, 0, signText.length(), signBounds);

            // The sign is placed left of the amount's measured width, with a narrower gap for
            // longer text: "0.5" uses 2.5 and "12.34" uses 1.1.
            int numberOffset = ThemeUtil.dpToPx(2.5f);
            if (!TextUtils.isEmpty(moneyText) && moneyText.length() > 3) {
                numberOffset = ThemeUtil.dpToPx(1.1f);
            }
            canvas.drawText(signText, bounds.centerX() - textBounds.width() / 2 - numberOffset, bounds.centerY()
                    + ThemeUtil.dpToPx(6.5f), paint);
            
			canvas.restore();
		}
	}

	public void setBounds(RectF bounds) {
		this.bounds.set(bounds);
	}

	public void setDisplayMode(DisplayMode mode) {
		this.displayMode = mode;
	}

	public void setTouchLocked(boolean touchLocked) {
		this.touchLocked = touchLocked;
	}

	@Override
	public void onStart(Bundle monitor) {
	}

	@Override
	public void onMonitor(Bundle monitor) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
		// Resuming unlocks touch and waits 150 ms in STAND_NORMAL before the idle scaling starts
		// again.
		touchLocked = false;
		state = CircleAnimState.STAND_NORMAL;
		stateStartTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
	}
}
