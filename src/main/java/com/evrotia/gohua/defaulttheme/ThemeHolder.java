/*
 * Holds the one process-wide ThemeState that RootView fills from lifecycle bundles and monitor
 * events.
 */
package com.evrotia.gohua.defaulttheme;

public final class ThemeHolder {
	public static ThemeState state = new ThemeState();
}
