/*
 * A draggable button that springs out from an origin rect toward a point at angle degrees,
 * wobbles, and on release reports actionName to the inherited listener. The constructor works out
 * pivot, at the full spread, and targetCenter, at half of it. draw runs a state machine over the
 * int constants, and each animated state interpolates drawBounds away from the dragStartBounds
 * snapshot, timed from stateTime, holdStartTime or reboundStartTime. onTouch drives the state
 * changes, measuring distance from the currentBounds set by layout and not from the event
 * coordinates. ShakeWave reads stateTime to time the wobble.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.evrotia.gohua.defaulttheme.ThemeUtil;
import com.evrotia.gohua.defaulttheme.DisplaySettings;

import java.math.BigDecimal;

/**
 * 按下后弹出并摇晃的可拖动按钮
 * 
 */
public final class ShakeMoneyView extends ViewComponent {

	/**
	 * In IDLE, and in any value without a case, draw paints nothing.
	 */
	public int state = -1; // 当前状态

	Context context;

	private Bitmap bitmap;

	private Bitmap finalBitmap;

	/**
	 * Snapshot of drawBounds taken by onTouch and release just before entering an animated state;
	 * those states move away from it.
	 */
	private RectF dragStartBounds;

	/**
	 * Measured in degrees clockwise from straight up: 0 puts pivot above the origin and 90 puts it
	 * to the right.
	 */
	private float angle;

    private int radiusPx;

	/**
	 * Package-visible because ShakeWave takes its wave time from it.
	 */
	long stateTime; // 上次状态转换时间

	private long holdStartTime; // 长按状态时间

	private long reboundStartTime; // 回弹开始时间

	static final int IDLE = -1; // 待机

	static final int ALLIN = 0; // 按下后从当前位置弹出到目标点，只有按下事件可以进入

	static final int SHAKE = 1; // 摇晃

	static final int FOLDIN = 3; // 折叠消失

	static final int FLY = 4; // SHAKE、DRAGGING2完成后的固定状态，为可拖动状态，等待事件触发

	static final int DRAGGING1 = 5;

	static final int DRAGGING2 = 6;

	static final int SHARE = 7; // 分享状态

	private boolean holding = false;

	private Interpolator bounceInterpolator = new ShakeBounceInterpolator();

	private Interpolator linearInterpolator = new LinearInterpolator();

	private Interpolator reboundInterpolator = new ShakeBounceInterpolator();

	private ShakeWave shakeWave = new ShakeWave(this);

	private Matrix matrix = new Matrix();

	/**
	 * Matrix scale that makes the bitmap 2*radiusPx wide; for example, a 112-pixel bitmap with a
	 * radiusPx of 56 gets 1.0.
	 */
	private float bitmapScale = 1f;

	private int alpha = 255;

	/**
	 * Alpha captured by release, so FOLDIN fades from wherever ALLIN left off.
	 */
	private int startAlpha = 0;

	private Paint paint = new Paint();

	private Point pivot; // 展开后的目标中心点

	/**
	 * Halfway point between the origin centre and pivot; drawBounds starts as a zero-size rect
	 * here.
	 */
	private Point targetCenter;

	private RectF currentBounds;

	private RectF originBounds; // 初始位置

	private RectF drawBounds;

	private String amountText = "0.0";
	private String signText = "+";

	private Rect textBounds = new Rect();

	private boolean showAmount = false;

	static final float CIRCLE_RADIUS = ThemeUtil.dpToPx(28);

	float strokeWidth = ThemeUtil.dpToPx(1f);

	/**
	 * 是否已经按下
	 */
	boolean pressed = false;

	/**
	 * 与半径平方相乘得到的距离平方阈值系数
	 */
	int dragThreshold = 5;

	private String actionName;

	public ShakeMoneyView(Context context, Bitmap bitmap, Bitmap bitmap2, RectF rect, int angle,
			String actionName) {
		super();
		this.context = context;
		this.actionName = actionName;
		this.bitmap = bitmap;
		this.finalBitmap = bitmap2;
		this.angle = angle;

		radiusPx = ThemeUtil.dpToPx(28);
		float spread = 0;
		// The spread is picked from screen width and density, with 120 dp as the fallback.
		if (ThemeUtil.screenWidth >= 720 && ThemeUtil.density < 2) {
			spread = ThemeUtil.dpToPx(150);
		} else if (ThemeUtil.screenWidth == 600 && ThemeUtil.density == 1) {
			spread = ThemeUtil.dpToPx(170);
		} else {
			spread = ThemeUtil.dpToPx(120);
		}

		currentBounds = new RectF();
		originBounds = new RectF();
		pivot = new Point();
		currentBounds.set(rect);
		originBounds.set(rect);

		// py comes from sin and shifts x, while px comes from cos and shifts y upward; the int
		// casts truncate.
		int py = (int) (spread * Math.sin(angle / 180d * Math.PI));
		int px = (int) (spread * Math.cos(angle / 180d * Math.PI));
		// 先确定展开后的中心点
		pivot.set(((int) rect.centerX() + py), ((int) (rect.centerY() - px)));
		// 目标停留点在这里决定
		targetCenter = new Point();
		// Integer halving of both offsets puts targetCenter midway along the same ray.
		targetCenter.set(((int) rect.centerX())+ py/2, ((int) (rect.centerY() - px/2)));

		// 初始为目标停留点处大小为零的区域
		drawBounds = new RectF();

		drawBounds.left = targetCenter.x;
		drawBounds.top = targetCenter.y;
		drawBounds.right = targetCenter.x;
		drawBounds.bottom = targetCenter.y;

		bitmapScale = (radiusPx * 2f) / bitmap.getWidth();

		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(strokeWidth);
	}

	/**
	 * Uses the paint's current alpha, so the amount fades with the button. setColor(WHITE) resets
	 * alpha to 255, which is why the alpha is read first and set again afterward.
	 */
	private void drawAmount(Canvas canvas) {
		if (showAmount) {
			int temAlpha = paint.getAlpha();
			canvas.save();
			paint.setColor(Color.WHITE);
			paint.setAlpha(temAlpha);
			paint.setStyle(Style.FILL);
			paint.setTextSize(ThemeUtil.dpToPx(18));
			paint.setTextAlign(Align.CENTER);
			paint.getTextBounds(amountText, 0, amountText.length(), textBounds);
			// The amount sits below drawBounds, one text height plus 4 dp under its bottom edge.
			canvas.drawText(amountText, //
					drawBounds.centerX() + ThemeUtil.dpToPx(2.5f), //
					drawBounds.bottom + textBounds.height() + ThemeUtil.dpToPx(4f), //
					paint);

			paint.setTextSize(ThemeUtil.dpToPx(10));
			paint.setTextAlign(Align.CENTER);

            // Same sign placement as the amount display: a narrower gap once the text is longer
            // than three characters.
            int numberOffset = ThemeUtil.dpToPx(2.5f);
            if (!TextUtils.isEmpty(amountText) && amountText.length() > 3) {
                numberOffset = ThemeUtil.dpToPx(1.1f);
            }
			canvas.drawText(signText, //
					drawBounds.centerX() - textBounds.width() / 2 - numberOffset, //
					drawBounds.bottom + textBounds.height() + ThemeUtil.dpToPx(4f), //
					paint);

			canvas.restore();
		}
	}

	@Override
	public void update() {
		// Returning to IDLE stops all drawing until the next ACTION_DOWN.
		state = IDLE;
		holding = false;
	}

	/**
	 * 画出钱的金额
	 * 
	 * @param amount
	 */
	public void setValue(double amount) {
		// Half-up rounding to two decimals; 3.456 shows as "3.46". Zero or negative hides the
		// amount.
		BigDecimal bd = new BigDecimal(amount);
		amount = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		amountText = String.valueOf(amount);
		if (amount > 0) {
			showAmount = true;
		} else {
			showAmount = false;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Each frame starts opaque; only ALLIN and FOLDIN lower the alpha.
		paint.setAlpha(255);
		switch (state) {
			case ALLIN: // 按下后从当前位置弹出到目标点
				// Spans 780 ms, so 390 ms gives 0.5. When the time is up, stateTime is refreshed
				// so ShakeWave's clock starts at SHAKE, and this last frame is drawn with factor
				// 1.
				float timeFactor = (System.currentTimeMillis() - stateTime + 0.1f) / 780f;
				float factor = 1; // 恢复出来的时间系数
				if (timeFactor < 1) {
					factor = bounceInterpolator.getInterpolation(timeFactor);
				} else {
					stateTime = System.currentTimeMillis();
					state = SHAKE;
				}
				alpha = (int) (255f * factor);
				paint.setAlpha(alpha);

				float dx = dragStartBounds.centerX() - pivot.x;
				float dy = dragStartBounds.centerY() - pivot.y;

				// r resizes the rect to a radiusPx half-width. On the first press the snapshot has
				// zero size, so r equals radiusPx; on a later press it is already that size and r
				// is 0.
				float r = (radiusPx - (dragStartBounds.width() / 2)); // 散开后半径的偏移
				drawBounds.left = dragStartBounds.left - dx * factor - r;
				drawBounds.right = dragStartBounds.right - dx * factor + r;
				drawBounds.top = dragStartBounds.top - dy * factor - r;
				drawBounds.bottom = dragStartBounds.bottom - dy * factor + r;

				paint.setStyle(Style.STROKE);
				canvas.drawCircle(drawBounds.centerX(), drawBounds.centerY(),
						CIRCLE_RADIUS, paint);

				canvas.drawBitmap(bitmap, null, drawBounds, paint);
				drawAmount(canvas);
				break;
			case SHAKE: // 摇晃
				float tDx = currentBounds.centerX() - pivot.x;
				float tDy = currentBounds.centerY() - pivot.y;
				// 角度为180整数倍，使用old算法会有问题
				if (angle % 180 != 0) {
					tDx = pivot.x - currentBounds.centerX();
					tDy = pivot.y - currentBounds.centerY();
				}
				double rotation = Math.atan2(tDx, tDy);

				float snapOffset = shakeWave.nextShake();
				// The bitmap is placed at drawBounds' top-left at the same scaled size used by the
				// rect-based draws.
				matrix.setScale(bitmapScale, bitmapScale);
				matrix.postTranslate(drawBounds.left, drawBounds.top);

				paint.setStyle(Style.STROKE);
				canvas.drawCircle(drawBounds.centerX(), drawBounds.centerY(),
						CIRCLE_RADIUS, paint);

				canvas.drawBitmap(bitmap, matrix, paint);
				drawAmount(canvas);
				// SHAKE ends at the first frame where the wave returns exactly 0; the
				// 0.04-per-call decay reaches that after about 25 frames.
				if (snapOffset == 0) {
					state = FLY;
				}
				break;
			case FOLDIN: // 折叠消失
				// A 180 ms linear return toward targetCenter, fading from startAlpha, that keeps
				// the snapshot's size. The final frame is drawn at alpha 0 before IDLE.
				timeFactor = (System.currentTimeMillis() - stateTime) / 180f;
				if (timeFactor < 1) {
					factor = linearInterpolator.getInterpolation(timeFactor);
				} else {
					stateTime = 0;
					factor = 1;
				}
				alpha = (int) (startAlpha * (1f - factor));
				paint.setAlpha(alpha);

				float dx2 = dragStartBounds.centerX() - targetCenter.x;
				float dy2 = dragStartBounds.centerY() - targetCenter.y;
				dragStartBounds.width();
				drawBounds.left = dragStartBounds.left - dx2 * factor;
				drawBounds.right = dragStartBounds.right - dx2 * factor;
				drawBounds.top = dragStartBounds.top - dy2 * factor;
				drawBounds.bottom = dragStartBounds.bottom - dy2 * factor;

				if (factor >= 1f) {
					state = IDLE;
				}

				paint.setStyle(Style.STROKE);
				canvas.drawCircle(drawBounds.centerX(), drawBounds.centerY(),
						CIRCLE_RADIUS, paint);
				canvas.drawBitmap(bitmap, null, drawBounds, paint);
				drawAmount(canvas);
				break;
			case FLY: // SHAKE、DRAGGING2完成后的固定状态，为可拖动状态，等待事件触发

				tDx = currentBounds.centerX() - pivot.x;
				tDy = currentBounds.centerY() - pivot.y;
				// 角度为180整数倍，使用old算法会有问题
				if (angle % 180 != 0) {
					tDx = pivot.x - currentBounds.centerX();
					tDy = pivot.y - currentBounds.centerY();
				}
				rotation = Math.atan2(tDx, tDy);

				matrix.setScale(bitmapScale, bitmapScale);
				matrix.postTranslate(drawBounds.left, drawBounds.top);

				paint.setStyle(Style.STROKE);
				canvas.drawCircle(drawBounds.centerX(), drawBounds.centerY(),
						CIRCLE_RADIUS, paint);

				canvas.drawBitmap(bitmap, matrix, paint);
				drawAmount(canvas);
				break;
			case DRAGGING1: // 拖动进入点击事件时候
				// Over 100 ms the rect slides from the snapshot to currentBounds' centre and then
				// keeps following it. Once the factor reaches 1, finalBitmap is stretched into the
				// rect without the ring.
				timeFactor = (System.currentTimeMillis() - holdStartTime) / 100f;
				factor = 1; // 恢复出来的时间系数
				if (timeFactor < 1) {
					factor = linearInterpolator.getInterpolation(timeFactor);
				}

				float dx1 = dragStartBounds.centerX() - currentBounds.centerX();
				float dy1 = dragStartBounds.centerY() - currentBounds.centerY();

				drawBounds.left = dragStartBounds.left - dx1 * factor;
				drawBounds.right = dragStartBounds.right - dx1 * factor;
				drawBounds.top = dragStartBounds.top - dy1 * factor;
				drawBounds.bottom = dragStartBounds.bottom - dy1 * factor;

				tDx = currentBounds.centerX() - pivot.x;
				tDy = currentBounds.centerY() - pivot.y;
				// 角度为180整数倍，使用old算法会有问题
				if (angle % 180 != 0) {
					tDx = pivot.x - currentBounds.centerX();
					tDy = pivot.y - currentBounds.centerY();
				}
				rotation = Math.atan2(tDx, tDy);

				matrix.setScale(bitmapScale, bitmapScale);
				matrix.postTranslate(drawBounds.left, drawBounds.top);

				if (factor == 1f) {
					canvas.drawBitmap(finalBitmap, null, drawBounds, paint);
				} else {
					paint.setStyle(Style.STROKE);
					canvas.drawCircle(drawBounds.centerX(), drawBounds.centerY(),
							CIRCLE_RADIUS, paint);
					canvas.drawBitmap(bitmap, matrix, paint);
				}

				break;
			case DRAGGING2: // 拖动完毕，回到点击事件
				// A 600 ms rebound from the snapshot back to pivot, then FLY.
				timeFactor = (System.currentTimeMillis() - reboundStartTime) / 600f;
				factor = 1;
				if (timeFactor < 1) {
					factor = reboundInterpolator.getInterpolation(timeFactor);
				} else {
					state = FLY;
				}

				float dx3 = dragStartBounds.centerX() - pivot.x;
				float dy3 = dragStartBounds.centerY() - pivot.y;

				drawBounds.left = dragStartBounds.left - dx3 * factor;
				drawBounds.right = dragStartBounds.right - dx3 * factor;
				drawBounds.top = dragStartBounds.top - dy3 * factor;
				drawBounds.bottom = dragStartBounds.bottom - dy3 * factor;

				tDx = currentBounds.centerX() - pivot.x;
				tDy = currentBounds.centerY() - pivot.y;
				// 角度为180整数倍，使用old算法会有问题
				if (angle % 180 != 0) {
					tDx = pivot.x - currentBounds.centerX();
					tDy = pivot.y - currentBounds.centerY();
				}
				rotation = Math.atan2(tDx, tDy);

				matrix.setScale(bitmapScale, bitmapScale);
				matrix.postTranslate(drawBounds.left, drawBounds.top);

				paint.setStyle(Style.STROKE);
				canvas.drawCircle(drawBounds.centerX(), drawBounds.centerY(),
						CIRCLE_RADIUS, paint);
				canvas.drawBitmap(bitmap, matrix, paint);
				drawAmount(canvas);
				break;
			case SHARE:
				// The rect is pinned at pivot with a radiusPx half-width on every frame, and
				// stateTime is refreshed on each frame as well.
				stateTime = System.currentTimeMillis();
				// 固定在展开后的目标点上
				float sDx = dragStartBounds.centerX() - pivot.x;
				float sDy = dragStartBounds.centerY() - pivot.y;

				float sR = (radiusPx - (dragStartBounds.width() / 2));
				drawBounds.left = dragStartBounds.left - sDx - sR;
				drawBounds.right = dragStartBounds.right - sDx + sR;
				drawBounds.top = dragStartBounds.top - sDy - sR;
				drawBounds.bottom = dragStartBounds.bottom - sDy + sR;

				paint.setStyle(Style.STROKE);
				canvas.drawCircle(drawBounds.centerX(), drawBounds.centerY(),
						CIRCLE_RADIUS, paint);

				canvas.drawBitmap(bitmap, null, drawBounds, paint);
				drawAmount(canvas);
				break;
		default:
			break;
		}
	}

	@Override
	public void layout(RectF bounds) {
		currentBounds.set(bounds);

	}

	@Override
	public void onTouch(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;

			// Any press, in any state, restarts the pop-out from the current drawBounds and
			// restores full shake amplitude.
			dragStartBounds = new RectF(drawBounds);

			// 进入摇晃状态
			state = ALLIN;
			shakeWave.reset();
			stateTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pressed = false;
			// 点击动作，距离之和是否超出了一定的范围
			float dUX = (currentBounds.centerX() - pivot.x);
			float dUY = (currentBounds.centerY() - pivot.y);
			float distance = dUX * dUX + dUY * dUY;

			// Counts as a click when currentBounds is near pivot or the view is in DRAGGING1.
			// holding means the entry into DRAGGING1 already vibrated, so a second vibration is
			// skipped.
			if (distance < radiusPx * radiusPx * dragThreshold || state == DRAGGING1) {
				if (!holding) {
					// 如果不再拖动状态就震动下
					if (DisplaySettings.isVibrateEnabled()) {
						ThemeUtil.vibrate2(context);
					}
				}
				// 触发点击事件
				if(actionName.equals("share")){
					state = SHARE;
				}
				if (listener != null) {
					listener.onResult(actionName);
				}

			}

			// Folds back only when currentBounds' centre rounds to the origin's centre; for
			// example, 100.4 and 100.0 both round to 100.
			if (Math.round(currentBounds.centerX()) == Math.round(originBounds.centerX())
					&& Math.round(currentBounds.centerY()) == Math.round(originBounds.centerY())) {
				release();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 点击动作，距离之和是否超出了一定的范围
			float mX = (currentBounds.centerX() - pivot.x);
			float mY = (currentBounds.centerY() - pivot.y);
			float moveDistance = mX * mX + mY * mY;

			// holdStartTime of 0 means the vibration and snapshot happen once per entry into the
			// near zone. Leaving the zone clears it, so coming back triggers them again.
			if (pressed && moveDistance < radiusPx * radiusPx * dragThreshold) {
				if (holdStartTime == 0) {
					dragStartBounds = new RectF(drawBounds);

					holdStartTime = System.currentTimeMillis();

					state = DRAGGING1;
					holding = true;

					// 是否需要震动
					if (DisplaySettings.isVibrateEnabled()) {
						ThemeUtil.vibrate2(context);
					}

				}
			} else {
				holdStartTime = 0;
				holding = false;
			}

			if (pressed && moveDistance > radiusPx * radiusPx * dragThreshold) {

				// 判定是否已经不在初始点位
				float cX, cY, pX, pY;
				cX = (currentBounds.centerX() - originBounds.centerX());
				cY = (currentBounds.centerY() - originBounds.centerY());

				pX = (pivot.x - originBounds.centerX());
				pY = (pivot.y - originBounds.centerY());

				double dotProduct1 = (Math.atan2(cX, cY) * 180d / Math.PI);
				dotProduct1 = Math.abs(dotProduct1);
				double dotProduct2 = (Math.atan2(pX, pY) * 180d / Math.PI);
				dotProduct2 = Math.abs(dotProduct2);
				// overStart means dragged farther than pivot along roughly its direction.
				// Directions are absolute atan2(x, y) angles within 5 degrees, so mirror images
				// across the vertical axis also match.
				boolean overStart = ((cX * cX + cY * cY) > (pX * pX + pY * pY)//
						&& dotProduct1 <= dotProduct2 + 5 //
						&& (dotProduct2 - 5 <= dotProduct1));

				// A far drag that is not past pivot, made while in DRAGGING1, rebounds to pivot
				// through DRAGGING2; every other case leaves the state alone.
				if (overStart || state != DRAGGING1) {

				} else {
					// 重新计算状态
					dragStartBounds = new RectF(drawBounds);

					reboundStartTime = System.currentTimeMillis();
					state = DRAGGING2;
				}
			}

			break;
		}
	}

	@Override
	public void release() {
		// Folds from wherever the button is now; the alpha is captured for the fade.
		dragStartBounds = new RectF(drawBounds);

		state = FOLDIN;
		stateTime = System.currentTimeMillis();
		startAlpha = alpha;
	}
}
