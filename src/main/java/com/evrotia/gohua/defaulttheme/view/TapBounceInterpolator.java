/*
 * Interpolator that starts near 0, peaks at 1 around input 0.35 and returns near 0 around 0.70. It
 * then makes a small hop peaking at 0.18 before ending at 0. BounceLayout multiplies it by 18 dp,
 * so the hop is about 3 dp.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class TapBounceInterpolator implements Interpolator {
    private static final float BOUNCE_TIME = 0.3535f;

	public TapBounceInterpolator() {

	}

	public TapBounceInterpolator(Context context, AttributeSet attrs) {

	}

	@Override
	public float getInterpolation(float input) {
		input *= 1.0085f;
        if (input < BOUNCE_TIME) {
            float p = input - BOUNCE_TIME;
            return 1 - (8 * p * p);
        } else {
            float p = input - BOUNCE_TIME;
            if (p < BOUNCE_TIME) {
                return 1 - (8 * p * p);
            } else if (p < 0.6535f){
                p -= 0.5035f;
                return 1 - (8 * p * p + 0.82f);
            }
        }
        return 0.0f;
	}
}
