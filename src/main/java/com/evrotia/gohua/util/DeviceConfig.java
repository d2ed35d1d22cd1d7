package com.evrotia.gohua.util;

/**
 * Device facts: whether full-screen views should use the real display height (bars included),
 * which the platform reports from 4.2.
 */
public final class DeviceConfig {
	public static boolean useRealHeight = NetworkUtil.supportsRealSize;

	private DeviceConfig() {
	}
}
