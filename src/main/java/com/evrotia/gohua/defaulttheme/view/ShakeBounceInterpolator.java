/*
 * Interpolator that rises to 1 over the first third of the input. It then makes two shrinking
 * dips, to 0.98 and to 0.99, before holding at 1.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class ShakeBounceInterpolator implements Interpolator {
	
	private float elasticity = 1.0f;

	public ShakeBounceInterpolator() {

	}

	public ShakeBounceInterpolator(byte b) {
		elasticity = 1.0f;
	}

	public ShakeBounceInterpolator(Context context, AttributeSet attrs) {

	}

	private float easeOut(float t) {
		if (elasticity == 1.0f ) {
			return 1 - (1 - t) * (1 - t);
		}
		return (float) (1 - Math.pow(1 - t, 2 * elasticity));
	}

	@Override
	public float getInterpolation(float input) {
		// Scaling by 1.5 maps input 1 to t = 1.5. Input 0.2 gives t = 0.3, and easeOut(0.6) =
		// 0.84.
		float t = (float) (input * 1.5);
		if (t < 0.5f) {
			return easeOut(2 * t);
		}
		if (t < 0.75f) {
			return 1 - 0.02f * easeOut(4 * (t - 0.5f));
		}
		if (t < 1.0f) {
			return 0.98f + 0.02f * easeOut(4 * (t - 0.75f));
		}
		if (t < 1.25f) {
			return 1 - 0.01f * easeOut(4 * (t - 1.0f));
		}
		if (t < 1.5f) {
			return 0.99f + 0.01f * easeOut(4 * (t - 1.25f));
		}
		return 1.0f;
	}
}
