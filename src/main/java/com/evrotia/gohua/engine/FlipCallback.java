package com.evrotia.gohua.engine;

/**
 * Receives drag, region and unlock events from FlipTouchHandler, called directly from its touch
 * handling.
 */
public interface FlipCallback {
	
	void onUnlockAction(UnlockAction action);

	void onParamsChanged(Object params);
	
	void onReleased(String key, int x, int y);

	void onPositionChanged(String key, int x, int y);

	void onActiveRegionChanged();
}
