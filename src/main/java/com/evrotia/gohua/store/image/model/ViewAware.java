package com.evrotia.gohua.store.image.model;

import android.view.View;

/**
 * A view that an image is loaded for. getId keys the engine's view-to-request map.
 */
public interface ViewAware {
	int getId();

	View getWrappedView();
}
