/*
 * Base view for transitions between fromView and toView. setTransitionAnimation or startTransition
 * attaches a TransitionAnimation, which calls applyProgress every frame; subclasses override that
 * method to redraw. When the animation starts, onAnimationStart caches both views as bitmaps for
 * subclasses to draw, and when it ends, onAnimationEnd detaches the animation and drops those
 * caches.
 */
package com.evrotia.gohua.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

public class TransitionView extends View {
    protected boolean enabled = true;

    protected View fromView;
    protected View toView;
    protected Bitmap fromBitmap;
    protected Bitmap toBitmap;
    protected Matrix transformMatrix = new Matrix();
    protected TransitionAnimation animation;
    public TransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransitionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setTransitionAnimation(TransitionAnimation animation) {
        this.animation = animation;
        if (animation != null) {
            animation.attach(this);
            super.setAnimation(animation);
        }
    }

    public final void startTransition(TransitionAnimation animation) {
        // Same as setTransitionAnimation, but starts the animation right away instead of only
        // setting it on the view.
        this.animation = animation;
        if (animation != null) {
            animation.attach(this);
            super.startAnimation(animation); 
        }
    }
    @Override
    public Matrix getMatrix() {
        return transformMatrix;
    }

    /**
     * Empty per-frame hook for subclasses.
     */
    protected void applyProgress(float percent) {

    }

    @Override
    protected void onAnimationEnd() {
        // Detaching first stops a finished animation from calling applyProgress again.
        if (this.animation != null) {
            animation.attach(null);
            animation = null;
        }
        if (fromView != null) {
            fromView.setDrawingCacheEnabled(false);
            fromView.destroyDrawingCache();
            fromBitmap = null;
        }
        if (toView != null) {
            toView.setDrawingCacheEnabled(false);
            toView.destroyDrawingCache();
            toBitmap = null;
        }
        super.onAnimationEnd();
    }

    @Override
    protected void onAnimationStart() {
        if (fromView != null) {
            fromView.setDrawingCacheEnabled(true);
            fromView.buildDrawingCache();
            // Null unless building the drawing cache succeeded, so subclasses fall back to drawing
            // the view itself.
            fromBitmap = fromView.getDrawingCache();
            
        }
        if (toView != null) {
            toView.setDrawingCacheEnabled(true);
            toView.buildDrawingCache();
            toBitmap = toView.getDrawingCache();
        }
        super.onAnimationStart();
    }
}
