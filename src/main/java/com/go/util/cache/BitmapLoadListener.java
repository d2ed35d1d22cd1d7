package com.go.util.cache;

/** Told when an image loaded in the background is ready; the result is null when it failed. */
public interface BitmapLoadListener {
	void onBitmapLoaded(BitmapResult result);
}
