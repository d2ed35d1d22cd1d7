/*
 * Rotates a view about its vertical centre line from fromAngle to toAngle (0 to -90 degrees by
 * default), using a Camera for the 3D projection, and pushes the view away from the viewer as it
 * turns.
 */
package com.evrotia.gohua.transition;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CameraFlipAnimation extends Animation {
    float fromAngle = 0.0f, toAngle = -90.0f, pivotX, pivotY;
    Camera camera = new Camera();

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        float angle = fromAngle + ((toAngle - fromAngle) * interpolatedTime);
        // Depth is pivotX × cos(|angle| − π/2), which equals pivotX × sin|angle|: 0 at 0 degrees,
        // and the full half width at -90 degrees.
        float translateZ = pivotX
                * (float) Math.cos(Math.abs(Math.toRadians(angle)) - (Math.PI / 2));
        camera.save();
        camera.translate(0, 0, translateZ);
        camera.rotateY(angle);
        camera.getMatrix(matrix);
        camera.restore();
        // The pre and post translations move the pivot to the origin for the camera transform and
        // then back, so the turn is centred on the view.
        matrix.postTranslate(pivotX, pivotY);
        matrix.preTranslate(-pivotX, -pivotY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Type 1 is RELATIVE_TO_SELF, so each pivot is half of the view's own size.
        pivotX = resolveSize(1/* RELATIVE_TO_SELF */, 0.5f, width, parentWidth);
        pivotY = resolveSize(1/* RELATIVE_TO_SELF */, 0.5f, height, parentHeight);
    }

    @Override
    public final boolean willChangeBounds() {
        return false;
    }
}
