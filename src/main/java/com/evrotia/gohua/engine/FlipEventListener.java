package com.evrotia.gohua.engine;

/**
 * Told when a page flip animation has finished.
 */
public interface FlipEventListener {
	void onFlipComplete();
}
