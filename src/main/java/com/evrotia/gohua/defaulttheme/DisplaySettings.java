package com.evrotia.gohua.defaulttheme;

/**
 * The built-in theme's display settings, as the engine handed them to RootView.onStart
 * (ThemeHolder.state).
 */
public final class DisplaySettings {
	private DisplaySettings() {
	}

	/** Whether the clock shows its date ("isdisplaydate"). */
	public static boolean isClockEnabled() {
		return ThemeHolder.state.getEnabled();
	}

	public static int getBatteryLevel() {
		return ThemeHolder.state.getBatteryLevel();
	}

	/** 1 for 24-hour time, 0 for 12-hour. */
	public static int getTimeFormat() {
		return ThemeHolder.state.getTimeFormat();
	}

	public static boolean isVibrateEnabled() {
		return ThemeHolder.state.getQuake();
	}
}
