/*
 * Emulates view transform properties by attaching a zero-duration, fill-after Animation to a view.
 * Each time the view draws, applyTransformation applies the stored alpha, rotation, scale and
 * translation. forView keeps one instance per view in a weak map, and setters invalidate the view
 * to trigger a redraw. The view is held weakly, and drawing returns early once it is gone.
 */
package com.evrotia.gohua.defaulttheme.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

    /**
     * True when the API level, parsed from the string SDK field, is below 11.
     */
    public static final boolean legacySdk = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
    
    /**
     * Maps each view to its animation; weak keys let a dropped view's entry be collected.
     */
    private static final WeakHashMap animations = new WeakHashMap();
    
    private final WeakReference targetView;
    private final Camera camera;
    private float alpha;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float pivotX;
    private float pivotY;
    private float scaleX;
    private float scaleY;
    private float translateX;
    private float translateY;
    private final RectF sourceRect;
    private final RectF targetRect;
    private final Matrix matrix;
    private boolean hasPivot;

    /**
     * Duration 0 with fill-after applies the transformation at once and keeps it; setAnimation
     * makes the view's drawing call applyTransformation.
     */
    private ViewTransformAnimation(View target) {
        this.camera = new Camera();
        this.alpha = 1F;
        this.scaleX = 1F;
        this.scaleY = 1F;
        this.sourceRect = new RectF();
        this.targetRect = new RectF();
        this.matrix = new Matrix();
        
        setDuration(0);
        setFillAfter(true);
        
        target.setAnimation(this);
        
        this.targetView = new WeakReference(target);
    }

    public static ViewTransformAnimation forView(View view) {
        ViewTransformAnimation viewTransformAnimation = (ViewTransformAnimation) animations.get(view);
        // Rebuilt when the view's current animation is no longer this one, for example after
        // another setAnimation call on the view.
        if (viewTransformAnimation == null || viewTransformAnimation != view.getAnimation()) {
            viewTransformAnimation = new ViewTransformAnimation(view);
            animations.put(view, viewTransformAnimation);
        }
        return viewTransformAnimation;
    }

    public final void setAlpha(float f) {
        // Invalidates only on a real change, so setting an equal value causes no redraw.
        if (alpha != f) {
            alpha = f;
            View view = (View) targetView.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        View view = (View) targetView.get();
        if (view == null) {
            return;
        }
        t.setAlpha(this.alpha);
        Matrix matrix = t.getMatrix(); 
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        // Without an explicit pivot, rotation and scale centre on the view: a 100 by 50 view gives
        // pivot (50, 25).
        float px = this.hasPivot ? this.pivotX : viewWidth / 2.0F;
        float py = this.hasPivot ? this.pivotY : viewHeight / 2.0F;
        float dx = this.rotationX;
        float dy = this.rotationY;
        float dz = this.rotationZ;

        if (dx != 0.0F || dy != 0.0F || dz != 0.0F) {
            Camera camera = this.camera;
            camera.save();
            camera.rotateX(dx);
            camera.rotateY(dy);
            camera.rotateZ(-dz);
            camera.getMatrix(matrix);
            camera.restore();
            // Translating by the pivot before and after makes the camera rotation turn about (px,
            // py) instead of the origin.
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
        }

        float sx = this.scaleX;
        float sy = this.scaleY;
        if ((sx != 1.0F) || (sy != 1.0F)) {
            matrix.postScale(sx,sy);
            // Shifts back so the pivot stays fixed: with width 100, px 50 and sx 2, x moves by
            // -(0.5)(200 - 100) = -50.
            matrix.postTranslate(-(px / viewWidth) * ((sx * viewWidth) - viewWidth), -(py / viewHeight) * ((sy * viewHeight) - viewHeight));
        }

        matrix.postTranslate(translateX, translateY);
    }
}
