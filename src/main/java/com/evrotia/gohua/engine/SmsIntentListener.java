package com.evrotia.gohua.engine;

/**
 * Receives the GO SMS broadcast (an Intent with the extra "appname").
 */
public interface SmsIntentListener {
	void onGoSmsIntent(Object intent);
}
