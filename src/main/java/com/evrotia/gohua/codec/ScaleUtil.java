/*
 * Scales a length by the global factors in ScreenConfig and rounds to the nearest int. For
 * example, 100 at xScale 0.6667 gives 67.
 */
package com.evrotia.gohua.codec;

public final class ScaleUtil {

	public static int scaleWidth(int width) {
		return Math.round(ScreenConfig.xScale * width);
	}

	public static int scaleHeight(int height) {
		return Math.round(ScreenConfig.yScale * height);
	}
}
