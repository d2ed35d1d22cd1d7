package com.sytadex.go.common.util;

import android.content.res.Resources;
import android.view.ViewConfiguration;

/** Sizes on the screen that do not depend on one view. */
public final class TextSizeUtil {

	/** The distance in pixels a touch may move before it counts as a drag (the platform slop at this density). */
	public static int getTouchSlop() {
		return (int) (ViewConfiguration.getTouchSlop() * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
