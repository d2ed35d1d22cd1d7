/*
 * Interpolator made of two parabolas. 8x² reaches about 1 at x = 0.3535; the second curve dips to
 * 0.82 at 0.5035 and rises back to 1 at 0.6535.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SingleBounceInterpolator implements Interpolator {

	public SingleBounceInterpolator() {

	}

	public SingleBounceInterpolator(Context context, AttributeSet attrs) {

	}

	@Override
	public float getInterpolation(float input) {
		// After this scaling, input 1 becomes 0.655.
		input *= 0.655f;
		if (input < 0.3535f) {
			return (8 * input * input);
		} else if (input < 0.6535f) {
			return (8 * (input -= 0.5035f) * input + 0.82f);
		} else {
			return 1.f;
		}
	}
}
