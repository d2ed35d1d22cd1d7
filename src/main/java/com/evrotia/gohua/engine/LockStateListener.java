package com.evrotia.gohua.engine;

/**
 * Lets the host ask whether the lock screen is showing before it hands on events.
 */
public interface LockStateListener {
	boolean isShowing();
}
