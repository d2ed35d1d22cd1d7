package com.evrotia.gohua.store.image.model;

import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * An ImageView with the size its image is decoded for. The view is held weakly, so a row that is
 * gone does not stay in memory through a pending load.
 */
public class ImageViewTarget implements ViewAware {
	private final WeakReference<ImageView> viewRef;
	private final int id;
	public final int width;
	public final int height;

	public ImageViewTarget(ImageView imageView, int width, int height) {
		viewRef = new WeakReference<ImageView>(imageView);
		id = imageView == null ? 0 : imageView.hashCode();
		this.width = width;
		this.height = height;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public View getWrappedView() {
		return viewRef.get();
	}
}
