/*
 * Draws a page curl in which fromView is folded back from the corner nearest the touch to reveal
 * toView, with soft shadows around the fold. onTouch turns pointer positions into a corner offset.
 * computeFold turns that offset into clip paths, Bezier points and the mirror matrix for the flap,
 * and onDraw paints layers from those shared fields. On release, saveDragState records a start
 * offset and an end offset, and the started animation calls applyProgress each frame to recompute
 * the fold between them. finish() changes the end offset and lets onAnimationEnd notify the
 * listener.
 */
package com.evrotia.gohua.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.gohua.engine.FlipEventListener;

public class PageFlipTransitionView extends TransitionView {

    /**
     * Set by computeFold when either axis of the offset was raised to ±0.1, meaning that input was
     * within 0.1 of zero.
     */
    boolean flat = true;
    /**
     * computeFold rebuilds the first four paths: pagePath is the flat part of fromView,
     * shadowClipPath is where toView shows, underPath is the curled band, and foldPath is the
     * flap's back in unmirrored coordinates. onDraw rebuilds the last two.
     */
    final Path pagePath = new Path(),
            shadowClipPath = new Path(),
            underPath = new Path(),
            foldPath = new Path(),
            foldShadowPath = new Path(),
            shadowGradientPath = new Path();
    /**
     * Mirrors across the fold line and moves the lifted page corner onto the dragged tip; onDraw
     * uses it to draw the back of the flap and its edge shadows.
     */
    final Matrix foldMatrix = new Matrix();
    /**
     * Page area, whose corners supply originX and originY; it follows the view size unless
     * sizeLocked is set.
     */
    final Rect pageBounds = new Rect();
    int mode = 0;
    final DragState dragState = new DragState(this);
    final Matrix shadowMatrix = new Matrix();
    final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint strokePaint = new Paint();
    /**
     * Fold geometry filled in by computeFold. For an offset of (20, 20) on a page at (0, 0),
     * cornerLeft is (0, 20), cornerBottom is (20, 0), and ctrlLeft and ctrlBottom are (0, 30) and
     * (30, 0).
     */
    PointF midLeft = new PointF(), midBottom = new PointF(),
            ctrlLeftFold = new PointF(), ctrlBottomFold = new PointF(),
            smoothLeftFold = new PointF(), smoothBottomFold = new PointF(),
            cornerLeft = new PointF(), cornerBottom = new PointF(),
            ctrlLeft = new PointF(), ctrlBottom = new PointF(),
            midFold = new PointF(), midFoldBottom = new PointF(),
            smoothLeft = new PointF(), smoothBottom = new PointF();
    /**
     * Chosen per sign combination in computeFold: arcStart is the start angle of the corner
     * shadow's quarter circle, and dirX and dirY give the side each edge shadow extends to.
     */
    int arcStart = 0, dirX = 0, dirY = 0;

    Bitmap pageBitmap;
    int shadowAlpha;
    Shader shader;

    /**
     * dragDx and dragDy hold the clamped corner offset, originX and originY the page corner being
     * lifted, and foldAngle the direction of the offset in degrees.
     */
    float originX, originY, dragDx, dragDy, touchX, touchY, pivotX, pivotY, foldX, foldY,
            foldAngle;
    boolean sizeLocked;
    boolean dragging = false;// 标记是否处于拖动状态
    private PointF lastTouch = new PointF();// 拖动前的位置
    /**
     * Offset of the touch from the corner chosen on the first event; a negative x means the right
     * edge and a negative y means the bottom.
     */
    float offsetX = 0;
    float offsetY = 0;

    private Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Shadow colours fade from alpha 0x44 to clear; shadePositions keeps the darkest colour over
     * the first half of the fold shadow, while shadeStops spreads the fade across the edge
     * shadows.
     */
    private int[] shadeColors = { 0x44000000, 0x2E000000, 0x11000000, 0 };

    float[] shadePositions = { 0.5f, 0.6f, 0.7f, 0.75f };
    float[] shadeStops = { 0.0f, 0.22f, 0.43f, 0.72f };

    float density = getContext().getResources().getDisplayMetrics().density;
    RectF arcRect = new RectF(0, 0, 0, 0);
    /**
     * Reused in onDraw for two widths, first for the fold shadow and then for the edge shadow.
     */
    float shadowSize = 1;
    private TransitionAnimation animation2 = null;
    private boolean finishing = false;
    private FlipEventListener listener = null;

    public PageFlipTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds a 1×50 black strip whose alpha is 0x5f × (1 − e^(−p²/2)), with p falling from 1
        // to 0.02; row 0 gets alpha 37 and the last rows round to 0.
        try {
            pageBitmap = Bitmap.createBitmap(1, 50, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // fall back to a gradient shader below
        }
        if (pageBitmap != null) {
            shadowAlpha = 0x5f;
            for (int index = 0; index < 50; index++) {
                float position = 1.0f - ((float) index / 50);
                int alpha = (int) (shadowAlpha * (1.0 - Math.exp(-0.5 * position * position)));
                pageBitmap.setPixel(0, index, alpha << 24);
            }
            // Repeats the single column across x and holds the end rows beyond y = 50.
            shader = new BitmapShader(pageBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            bitmapPaint.setFilterBitmap(true);
        } else {
            // This is the safety net
            shadowAlpha = 0x5f;
            // Linear ramp from alpha 0x5f to clear over 50 pixels, used when the bitmap could not
            // be allocated.
            shader = new LinearGradient(0, 0, 0, 50, shadowAlpha << 24, 0x00000000, Shader.TileMode.CLAMP);
        }
        bitmapPaint.setShader(shader);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3.0F);
        // SRC makes strokes replace the pixels beneath them instead of blending with them.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        int strokeColor;
        if (pageBitmap != null) {
            // Example: row 0 has alpha 37, plus 0x10 gives 53, so each channel of the grey below
            // is 255 − 53 = 202; the fallback gives 0x5f + 3 = 98 and a grey of 157.
            strokeColor = ((pageBitmap.getPixel(0, 0) >>> 24) & 0xff) + 0x10;
        } else {
            strokeColor = shadowAlpha + 0x03;
        }
        {
            int Y = 0xffffff;
            strokeColor = 0xff - strokeColor;
            int r = (Color.red(Y) * strokeColor) / 255;
            int g = (Color.green(Y) * strokeColor) / 255;
            int b = (Color.blue(Y) * strokeColor) / 255;
            strokePaint.setColor(Color.rgb(r, g, b));
        }
    }

    /**
     * The signs of the offset pick the corner: a non-negative dx lifts the left edge
     * (pageBounds.left) and a negative dx the right edge, and dy picks top or bottom the same way.
     * pivotCorner is that corner in view coordinates and fromCorner is the opposite one.
     * Magnitudes below 0.1 are raised to 0.1 because the fold-crossing formulas divide by dragDx
     * and dragDy.
     */
    private void computeFold(float dx, float dy) {
        int width = getWidth(), height = getHeight();
        float pivotCornerX, fromCornerX, fromCornerY;
        float pivotCornerY, foldEdgeX, foldEdgeY;
        if (dx >= 0) {
            dragDx = Math.max(0.1f, dx);
            originX = pageBounds.left;
            pivotCornerX = 0;
            fromCornerX = width;
        } else {
            dragDx = Math.min(-0.1f, dx);
            originX = pageBounds.right;
            pivotCornerX = width;
            fromCornerX = 0;
        }
        if (dy >= 0) {
            dragDy = Math.max(0.1f, dy);
            originY = pageBounds.top;
            fromCornerY = height;
            pivotCornerY = 0;
        } else {
            dragDy = Math.min(-0.1f, dy);
            originY = pageBounds.bottom;
            pivotCornerY = height;
            fromCornerY = 0;
        }
        // Each sign combination fixes which quarter circle is drawn at the corner and which way
        // the edge shadows point.
        if (dx >= 0 && dy >= 0) {
            arcStart = 180;// 右下 case 1
            dirX = -1;
            dirY = -1;
        } else if (dx >= 0 && dy < 0) {
            arcStart = 90;// 右上 case 2
            dirX = -1;
            dirY = 1;
        } else if (dx < 0 && dy < 0) {
            arcStart = 0;// 左上 case 3
            dirX = 1;
            dirY = 1;
        } else if (dx < 0 && dy >= 0) {
            arcStart = 270;// 左下 case 4
            dirX = 1;
            dirY = -1;
        }

        {
            flat = (-0.1f <= dragDx && dragDx <= 0.1f) || (-0.1f <= dragDy && dragDy <= 0.1f);
        }
        // Angle of the offset vector; onDraw rotates the fold shadow by it, and foldMatrix rotates
        // by twice it.
        foldAngle = (float) Math.toDegrees(Math.atan2(dragDy, dragDx));
        // The fold line is the perpendicular bisector from the corner to the dragged tip.
        // foldEdgeX is where it crosses the edge y = pivotCornerY, and foldEdgeY is where it
        // crosses x = pivotCornerX. With the corner at (0, 0) and offset (20, 20), foldEdgeX = (20
        // + 400/20) × 0.5 = 20, so the line runs from (20, 0) to (0, 20) through (10, 10).
        foldEdgeX = (dragDx + (dragDy * dragDy - ((pivotCornerY - originY) * 2 * dragDy))
                / dragDx)
                * 0.5f + originX;
        foldEdgeY = (dragDy + ((dragDx * dragDx - ((pivotCornerX - originX) * 2 * dragDx))
                / dragDy))
                * 0.5f + originY;
        cornerLeft.x = pivotCornerX;
        cornerLeft.y = foldEdgeY;
        cornerBottom.x = foldEdgeX;
        cornerBottom.y = pivotCornerY;
        // ctrlLeft and ctrlBottom mark where the curl starts on each edge. In the example they lie
        // 30 from the corner, 1.5 times as far as the fold crossings.
        ctrlLeft.x = pivotCornerX;
        ctrlLeft.y = (3f * dragDy + ((3f * dragDx * dragDx - ((pivotCornerX - originX) * 4 * dragDx)) / dragDy)) * 0.25f + originY;
        ctrlBottom.x = (3f * dragDx + ((3f * dragDy * dragDy - ((pivotCornerY - originY) * 4 * dragDy)) / dragDx)) * 0.25f + originX;
        ctrlBottom.y = pivotCornerY;
        // 这是贝塞尔的关键点，添加的点 主要是用于计算运算中间点
        midFold.x = pivotCornerX + dragDx * 0.5f;
        // midFold is halfway from cornerLeft to the dragged tip, and midFoldBottom is halfway from
        // cornerBottom to the tip; in the example these are (10, 20) and (20, 10).
        midFold.y = (dragDy + pivotCornerY + foldEdgeY) * 0.5f;
        midFoldBottom.x = (dragDx + pivotCornerX + foldEdgeX) * 0.5f;
        midFoldBottom.y = pivotCornerY + dragDy * 0.5f;
        // smoothLeft and smoothBottom are the midpoints (t = 0.5) of the quadratic curves
        // ctrlLeft→cornerLeft→midFold and ctrlBottom→cornerBottom→midFoldBottom; in the example
        // smoothLeft is (2.5, 22.5).
        smoothLeft.x = (ctrlLeft.x + 2 * cornerLeft.x + midFold.x) * 0.25f;
        smoothLeft.y = (ctrlLeft.y + 2 * cornerLeft.y + midFold.y) * 0.25f;
        smoothBottom.x = (ctrlBottom.x + 2 * cornerBottom.x + midFoldBottom.x) * 0.25f;
        smoothBottom.y = (ctrlBottom.y + 2 * cornerBottom.y + midFoldBottom.y) * 0.25f;
        // Halfway between the pivot corner and each fold crossing: (0, 10) and (10, 0) in the
        // example.
        midLeft.x = pivotCornerX;
        midLeft.y = (pivotCornerY + foldEdgeY) * 0.5f;
        midBottom.x = (pivotCornerX + foldEdgeX) * 0.5f;
        midBottom.y = pivotCornerY;
        // Shifts cornerLeft and cornerBottom by the step from the bisector midpoint (corner +
        // offset/2) to midLeft or midBottom, giving (-10, 20) for ctrlLeftFold in the example. The
        // smooth*Fold points below are again curve midpoints.
        ctrlLeftFold.x = cornerLeft.x - (pivotCornerX + dragDx * 0.5f) + midLeft.x;
        ctrlLeftFold.y = cornerLeft.y - (pivotCornerY + dragDy * 0.5f) + midLeft.y;
        ctrlBottomFold.x = cornerBottom.x
                - (pivotCornerX + dragDx * 0.5f) + midBottom.x;
        ctrlBottomFold.y = cornerBottom.y
                - (pivotCornerY + dragDy * 0.5f) + midBottom.y;
        smoothLeftFold.x = (ctrlLeftFold.x + 2 * cornerLeft.x + midLeft.x) * 0.25f;
        smoothLeftFold.y = (ctrlLeftFold.y + 2 * cornerLeft.y + midLeft.y) * 0.25f;
        smoothBottomFold.x = (ctrlBottomFold.x + 2 * cornerBottom.x + midBottom.x) * 0.25f;
        smoothBottomFold.y = (ctrlBottomFold.y + 2 * cornerBottom.y + midBottom.y) * 0.25f;
        // rewind empties each path but keeps its storage, which suits a method that runs on every
        // move and animation frame.
        pagePath.rewind();
        shadowClipPath.rewind();
        foldPath.rewind();
        underPath.rewind();
        // pagePath runs from the far corner along the page edges to ctrlLeft, curves to midFold,
        // crosses to midFoldBottom and curves to ctrlBottom, so it covers everything except the
        // lifted area.
        pagePath.moveTo(fromCornerX, fromCornerY);
        shadowClipPath.moveTo(ctrlLeft.x, ctrlLeft.y);
        underPath.moveTo(ctrlLeft.x, ctrlLeft.y);
        foldPath.moveTo(smoothLeftFold.x, smoothLeftFold.y);
        pagePath.lineTo(pivotCornerX, fromCornerY);
        pagePath.lineTo(ctrlLeft.x, ctrlLeft.y);
        pagePath.quadTo(cornerLeft.x, cornerLeft.y, midFold.x, midFold.y);
        pagePath.lineTo(midFoldBottom.x, midFoldBottom.y);
        pagePath.quadTo(cornerBottom.x, cornerBottom.y, ctrlBottom.x, ctrlBottom.y);
        pagePath.lineTo(fromCornerX, pivotCornerY);
        shadowClipPath.lineTo(smoothLeft.x, smoothLeft.y);
        shadowClipPath.lineTo(smoothBottom.x, smoothBottom.y);
        shadowClipPath.lineTo(ctrlBottom.x, ctrlBottom.y);
        shadowClipPath.lineTo(pivotCornerX, pivotCornerY);
        // underPath is the curled band between the two curves, the tip and the smooth midpoints,
        // which shows fromView bending over.
        underPath.quadTo(cornerLeft.x, cornerLeft.y, midFold.x, midFold.y);
        underPath.lineTo(pivotCornerX + dragDx, pivotCornerY + dragDy);
        underPath.lineTo(midFoldBottom.x, midFoldBottom.y);
        underPath.quadTo(cornerBottom.x, cornerBottom.y, ctrlBottom.x, ctrlBottom.y);
        underPath.lineTo(smoothBottom.x, smoothBottom.y);
        underPath.lineTo(smoothLeft.x, smoothLeft.y);
        // foldPath is the quad pivot corner, midLeft, smoothLeftFold, smoothBottomFold, midBottom;
        // drawn through foldMatrix, it becomes the visible back of the flap.
        foldPath.lineTo(smoothBottomFold.x, smoothBottomFold.y);
        foldPath.lineTo(midBottom.x, midBottom.y);
        foldPath.lineTo(pivotCornerX, pivotCornerY);
        foldPath.lineTo(midLeft.x, midLeft.y);
        pagePath.close();
        shadowClipPath.close();
        foldPath.close();
        underPath.close();
        pivotX = pivotCornerX;
        pivotY = foldEdgeY;
        foldX = foldEdgeX;
        foldY = pivotCornerY;
        // Read from the last call to the first: shift the corner to the origin, flip x, rotate by
        // twice foldAngle, then shift to the tip. A flip followed by a 2θ rotation mirrors across
        // the line at θ + 90°, which is parallel to the fold line, so the corner lands exactly on
        // the tip.
        foldMatrix.setTranslate(originX + dragDx, originY + dragDy);
        foldMatrix.preRotate(2 * foldAngle);
        foldMatrix.preScale(-1, 1);
        foldMatrix.preTranslate(-originX, -originY);
        invalidate();
    }

    /**
     * Uses the cached bitmap when one is live, and otherwise asks the view to draw itself; callers
     * have already clipped and translated the canvas.
     */
    private void drawPage(View page, Canvas canvas) {
        if (page.equals(fromView)) {
            if (fromBitmap != null && !fromBitmap.isRecycled()) {
                canvas.drawBitmap(fromBitmap, 0, 0, bitmapPaint);
            } else {
                page.draw(canvas);
            }
        }
        if (page.equals(toView)) {
            if (toBitmap != null && !toBitmap.isRecycled()) {
                canvas.drawBitmap(toBitmap, 0, 0, bitmapPaint);
            } else {
                page.draw(canvas);
            }
        }

    }

    /**
     * Stores the current offset as the start and the distance to the target, so applyProgress(p)
     * folds at start + delta × p. For example, current dragDx 30 and a target of 300 give deltaX
     * 270 and 165 at p = 0.5. It must run after computeFold so that dragDx holds the clamped
     * current value.
     */
    private void saveDragState(float touchX, float touchY) {
        DragState dragState = this.dragState;
        dragState.startX = dragDx;
        dragState.startY = dragDy;
        dragState.deltaX = touchX - dragDx;
        dragState.deltaY = touchY - dragDy;
    }

    public final void recycle() {
        // Nulling the field makes a second call do nothing.
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
    }

    @Override
    protected final void applyProgress(float progress) {
        final DragState dragState = this.dragState;
        dragState.owner.computeFold(dragState.startX + dragState.deltaX * progress, dragState.startY
                + dragState.deltaY * progress);
    }

    /**
     * Takes raw action codes and coordinates instead of a MotionEvent, and always returns true.
     */
    public final boolean onTouch(int action, int x, int y) {
        if (dragging) {
            // While dragging, movement is added to the offset, so the fold stays tied to the
            // corner picked on the first event.
            offsetX += x - lastTouch.x;
            offsetY += y - lastTouch.y;
        } else {
            // The offset is measured from the nearer corner: with width 400, x = 350 gives -50,
            // which folds from the right edge, and x = 100 gives 100 from the left edge.
            if (x <= getWidth() / 2) {
                offsetX = x;
            } else {
                offsetX = x - getWidth();
            }
            if (y <= getHeight() / 2) {
                offsetY = y;
            } else {
                offsetY = y - getHeight();
            }
        }

        lastTouch.x = x;
        lastTouch.y = y;

        if (action == MotionEvent.ACTION_MOVE) {
            computeFold(offsetX, offsetY);
            postInvalidate();
        }
        // Caches both pages as bitmaps for drawing during the drag. computeFold(0, 0) first resets
        // the offset to the minimal 0.1, so saveDragState records a near-flat start before the
        // fold jumps to the touch.
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = true;
            fromView.setDrawingCacheEnabled(true);
            fromView.buildDrawingCache();
            fromBitmap = fromView.getDrawingCache();
            toView.setDrawingCacheEnabled(true);
            toView.buildDrawingCache();
            toBitmap = toView.getDrawingCache();

            computeFold(0, 0);
            saveDragState(offsetX, offsetY);
            computeFold(offsetX, offsetY);
            postInvalidate();
        }

        // Drops the caches, which onAnimationStart rebuilds, then sets the release target: touchX
        // and touchY normally, or (1.5h, −1.5h) once finish() was called. For height 800 that is
        // (1200, −1200), which carries the corner far past the page; integer division truncates
        // odd heights.
        if (action == MotionEvent.ACTION_UP) {
            dragging = false;
            fromView.setDrawingCacheEnabled(false);
            fromView.destroyDrawingCache();
            fromBitmap = null;
            toView.setDrawingCacheEnabled(false);
            toView.destroyDrawingCache();
            toBitmap = null;
            computeFold(offsetX, offsetY);
            if (!finishing) {
                saveDragState(touchX, touchY);
            } else {
                saveDragState(getHeight() * 3 / 2, 0 - getHeight() * 3 / 2);
            }
            setTransitionAnimation(animation2);
            startTransition(animation2);
        }

        return true;
    }

    /**
     * Takes effect only on the next ACTION_UP and when the animation ends.
     */
    public final void finish() {
        finishing = true;
    }

    @Override
    protected void onAnimationEnd() {
        // The base class detaches the animation and releases the caches first; the listener hears
        // only about flips started after finish().
        super.onAnimationEnd();
        if (finishing && listener != null) {
            listener.onFlipComplete();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The local origin sits at ctrlLeft, rotated by foldAngle + 90, so local x runs parallel
        // to the fold line and local y points opposite the drag direction, back toward the lifted
        // corner.
        shadowMatrix.setTranslate(ctrlLeft.x, ctrlLeft.y);
        shadowMatrix.preRotate(foldAngle + 90);
        float sqrtArea = (float) Math.hypot(dragDx, dragDy);
        if (toView != null) {
            canvas.save();
            canvas.clipPath(shadowClipPath);
            canvas.clipRect(pageBounds);
            canvas.translate(pageBounds.left, pageBounds.top);
            drawPage(toView, canvas);
            canvas.restore();
        }
        canvas.save();
        // The band width is a quarter of the offset length, for example 50 for an offset of 200.
        // The ±10000 rectangle spans the whole fold line, and clipRect keeps it on the page.
        shadowSize = (float) Math.sqrt(dragDx * dragDx + dragDy * dragDy) / 4;
        Shader foldShadowGradient = new LinearGradient(0, 0, 0, shadowSize, shadeColors,
                shadePositions, Shader.TileMode.CLAMP);
        shadePaint.setShader(foldShadowGradient);
        canvas.clipRect(pageBounds);
        canvas.concat(shadowMatrix);
        canvas.drawRect(-10000, 0, 10000, shadowSize, shadePaint);
        canvas.restore();
        if (fromView != null) {
            canvas.save();
            canvas.clipPath(pagePath);
            canvas.clipRect(pageBounds);
            canvas.translate(pageBounds.left, pageBounds.top);
            drawPage(fromView, canvas);
            canvas.restore();
            // Edge shadows are drawn in the mirrored space of foldMatrix, with y measured from
            // originY, so they follow the flap's outer edges.
            canvas.save();
            canvas.concat(foldMatrix);
            canvas.translate(0, originY);
            // The shadow grows with the offset up to 50 at a length of 250, then maps to at most
            // 40 dp; an offset of length 100 gives 20, which becomes 16 × density pixels.
            shadowSize = Math.min(0.2f * sqrtArea, 50);
            final float shadowSize2 = 40 * density * (shadowSize / 50);
            Shader edgeShadowGradient = new LinearGradient(0, 0, 0, dirY * shadowSize2, shadeColors,
                    shadeStops, Shader.TileMode.CLAMP);
            shadePaint.setShader(edgeShadowGradient);
            shadowGradientPath.rewind();
            shadowGradientPath.moveTo(ctrlBottomFold.x, ctrlBottomFold.y - originY);
            shadowGradientPath.quadTo(cornerBottom.x, cornerBottom.y - originY, midBottom.x,
                    midBottom.y - originY);
            shadowGradientPath.lineTo(originX, 0);
            shadowGradientPath.lineTo(originX, dirY * shadowSize2);
            shadowGradientPath.lineTo(smoothBottomFold.x, dirY * shadowSize2);
            canvas.drawPath(shadowGradientPath, shadePaint);
            canvas.translate(originX, 0);
            // Radial quarter-circle shadow centred on the flap's corner; arcStart picks which
            // quadrant it fills.
            arcRect.set(0 - shadowSize2, 0 - shadowSize2, shadowSize2, shadowSize2);
            Shader arcShadowGradient = new RadialGradient(0, 0, shadowSize2, shadeColors,
                    shadeStops, Shader.TileMode.CLAMP);
            shadePaint.setShader(arcShadowGradient);
            canvas.drawArc(arcRect, arcStart, 90, true, shadePaint);
            canvas.translate(0, -originY);
            // Same edge shadow along the other flap edge, with dirX choosing the side.
            Shader oppEdgeShadowGradient = new LinearGradient(0, 0, dirX * shadowSize2, 0,
                    shadeColors, shadeStops, Shader.TileMode.CLAMP);
            shadePaint.setShader(oppEdgeShadowGradient);
            foldShadowPath.rewind();
            foldShadowPath.moveTo(ctrlLeftFold.x - originX, ctrlLeftFold.y);
            foldShadowPath.quadTo(cornerLeft.x - originX, cornerLeft.y, midLeft.x - originX,
                    midLeft.y);
            foldShadowPath.lineTo(0, originY);
            foldShadowPath.lineTo(dirX * shadowSize2, originY);
            foldShadowPath.lineTo(dirX * shadowSize2, smoothLeftFold.y);
            canvas.drawPath(foldShadowPath, shadePaint);
            canvas.restore();
            canvas.save();
            // Curled band of fromView, drawn without the mirror.
            canvas.clipPath(underPath);
            canvas.clipRect(pageBounds);
            canvas.translate(pageBounds.left, pageBounds.top);
            drawPage(fromView, canvas);
            canvas.translate(-pageBounds.left, -pageBounds.top);
            canvas.restore();
            canvas.save();
            // Here foldPath is clipped after the mirror matrix, so fromView's pixels near the
            // corner appear reflected onto the tip as the page's back.
            canvas.concat(foldMatrix);
            canvas.clipPath(foldPath);
            canvas.clipRect(pageBounds);
            canvas.translate(pageBounds.left, pageBounds.top);
            drawPage(fromView, canvas);
            canvas.translate(-pageBounds.left, -pageBounds.top);
            shadowGradientPath.close();
            foldShadowPath.close();
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!sizeLocked) {
            pageBounds.set(0, 0, w, h);
        }
        computeFold(dragDx, dragDy);
    }

}
