package com.go.util.display;

import android.content.res.Resources;

/**
 * dp and pixel conversions at the display's density.
 */
public final class DensityUtil {
	private DensityUtil() {
	}

	public static int dipToPx(float dip) {
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
