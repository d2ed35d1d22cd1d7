package com.sytadex.go.statistics.util;

import android.os.Build;

/**
 * STAND-IN for the statistics SDK's build facts (outside code that no registry serves).
 */
public final class BuildInfo {
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
