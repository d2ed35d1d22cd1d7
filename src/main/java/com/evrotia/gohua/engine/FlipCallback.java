/*
 * Callbacks through which FlipTouchHandler reports pending actions, settings data, drag positions
 * and finish.
 */
package com.evrotia.gohua.engine;

public interface FlipCallback {
	
	void setPendingAction(UnlockAction action);

	void applySettings(Object params);
	
	void onIntReset(String key, int x, int y);

	void onIntSet(String key, int x, int y);

	void onFinish();
}
