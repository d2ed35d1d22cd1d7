/*
 * Holds the store's layout sizes in pixels in one shared instance. They are filled once from the
 * screen size and resources by init, so init must run before the public fields are read.
 */
package com.evrotia.gohua.store.core;

import android.content.Context;
import android.content.res.Resources;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.AppEnvironment;

/**
 * product store layout
 */
public class StoreLayoutConfig {
	private static volatile StoreLayoutConfig sInstance;
	public int itemHeight;
	public int itemSpacing;
	public int edgePadding;
	public int contentWidth;
	public int screenWidth;
	public int screenHeight;
	private boolean initialized = false;

	public static StoreLayoutConfig getInstance() {
		// Creates the shared instance when none exists yet, then returns it.
		if (sInstance == null) {
			synchronized (StoreLayoutConfig.class) {
				sInstance = new StoreLayoutConfig();
			}
		}
		return sInstance;
	}

	public final void init(Context c) {
		// Only the first call computes the sizes; later calls keep the values from that first
		// Context.
		if(!initialized) {
			initialized = true;
			AppEnvironment.init(c);
			Resources r = c.getResources();
			screenWidth = AppEnvironment.screenWidth;
			screenHeight = AppEnvironment.screenHeight;

			edgePadding = AppEnvironment.dpToPx(10.0F);
			itemSpacing = AppEnvironment.dpToPx(8.0F);
			// For example, a screen 1080 px wide with an edgePadding of 30 px gives contentWidth
			// 1020.
			contentWidth = screenWidth - edgePadding * 2;
			itemHeight = r.getDimensionPixelOffset(R.dimen.store_product_item_height);
			itemHeight += 1;
		}
	}

	private StoreLayoutConfig() {
	}

}
