/*
 * Exponential easing chosen by mode: 0 eases out, 1 eases in, 2 eases in then out, and any other
 * value returns input unchanged.
 */
package com.evrotia.gohua.transition;

import android.view.animation.Interpolator;

public final class ExpoInterpolator implements Interpolator {
    int mode;

    @Override
    public final float getInterpolation(float input) {
        switch (mode) {
            
            case 0/* EASE_OUT */: {
                // Ends near 1 but not at it: input 1 gives 1 − 2^−10, about 0.999.
                return 1.0f - (float) Math.pow(2.0f, -10.0f * input);
            }
            
            case 1/* EASE_IN */: {
                return (float) Math.pow(2.0f, 10.0f * input - 10.0f);
            }
            
            case 2/* EASE_IN_OUT */: {
                // Input is doubled so that each half of the curve spans 0 to 1; input 0.5 gives
                // scaledInput 1 and a result of 0.5.
                float scaledInput = 2.0f * input;
                if (scaledInput < 1.0) {
                    return 0.5f * (float) Math.pow(2.0f, 10.0f * scaledInput - 10.0f);
                }
                return 1.0f - 0.5f * (float) Math.pow(2.0f, 10.0f - 10.0f * scaledInput);
            }
        }
        return input;
    }
}
