package com.evrotia.gohua.engine;

/**
 * Receives the unlock broadcast a theme sends (an Intent).
 */
public interface ThemeIntentListener {
	void onIntentReceived(Object intent);
}
