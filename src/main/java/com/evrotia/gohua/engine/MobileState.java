package com.evrotia.gohua.engine;

import java.util.HashMap;

/**
 * Phone state the lock screen shows and hands to themes: display figures, whether the lock is
 * on, the counts of calls and messages, battery state and level, and the named values the flip
 * engine sets while a page is dragged.
 */
public final class MobileState {
	public static float density = 1.0f;
	public static int heightDp = 0;
	public static int widthDp = 0;
	public static boolean locked = false;
	public static int callCount = 0;
	public static int smsCount = 0;
	public static int batteryState = 0;
	public static int batteryLevel = 0;
	public static int themePreview = 0;

	private static final HashMap<String, int[]> values = new HashMap<String, int[]>();

	private MobileState() {
	}

	/**
	 * Stores one value under its key; true when it differs from the one held before.
	 */
	public static synchronized boolean updateValue(String key, int value) {
		int[] old = values.get(key);
		if (old != null && old.length == 1 && old[0] == value) {
			return false;
		}
		values.put(key, new int[] { value });
		return true;
	}

	public static synchronized void setValue(String key, int x, int y) {
		if (key != null) {
			values.put(key, new int[] { x, y });
		}
	}

	/**
	 * A released key drops the position it held.
	 */
	public static synchronized void resetValue(String key, int x, int y) {
		if (key != null) {
			values.remove(key);
		}
	}

	public static synchronized int[] getValue(String key) {
		return values.get(key);
	}

	public static synchronized void reset() {
		values.clear();
		callCount = 0;
		smsCount = 0;
		themePreview = 0;
	}
}
