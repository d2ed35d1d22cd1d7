package com.evrotia.gohua.engine;

/**
 * What the theme engine needs from its host: it attaches to it, registers for status events,
 * theme intents (the unlock broadcast) and GO SMS intents, and asks before it applies settings
 * or sets and resets values.
 */
public interface EngineHost {
	void attach(LockScreenManager manager);

	void register(StatusEventListener listener);

	void register(ThemeIntentListener listener);

	void register(SmsIntentListener listener);

	boolean canApplySettings();

	void onSettingsApplied();

	boolean canSetValue();

	void onValueSet();

	boolean canResetValue();

	void onValueReset();
}
