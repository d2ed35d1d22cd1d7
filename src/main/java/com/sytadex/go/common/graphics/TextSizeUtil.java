package com.sytadex.go.common.graphics;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Text sizes given in sp, turned into pixels for Paint.
 */
public final class TextSizeUtil {
	private TextSizeUtil() {
	}

	public static float toPixelSize(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
	}
}
