/*
 * Transforms nothing itself: each frame it hands the interpolated time to the attached
 * TransitionView's applyProgress, which setTransitionAnimation and startTransition attach before
 * use.
 */
package com.evrotia.gohua.transition;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class TransitionAnimation extends Animation {
    TransitionView target;

    final void attach(TransitionView view) {
        target = view;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // Skips frames once detached or ended.
        if (target != null && !hasEnded()) {
            target.applyProgress(interpolatedTime);
        }
    }

    @Override
    public final boolean willChangeTransformationMatrix() {
        return false;
    }

    @Override
    public final boolean willChangeBounds() {
        return false;
    }
}
