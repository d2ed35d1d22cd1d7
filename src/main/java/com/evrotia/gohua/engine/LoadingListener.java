package com.evrotia.gohua.engine;

/**
 * The loading overlay's owner: asked to lock when loading has run, and to hide the overlay once
 * the lock shows.
 */
public interface LoadingListener {
	void notifyLauncherLock();

	void hideView();
}
