package com.evrotia.gohua.store.image.model;

import com.evrotia.gohua.store.display.ImageDisplayCallback;

/**
 * What an ImageLoadTask needs: the image address, the disk cache folder, the memory cache key
 * (uri_tabId_pageIndex), the target view and the callback that shows the bitmap.
 */
public class LoadingInfo {
	public final String pageIndex;
	public final String uri;
	public final String dir;
	public final String cacheKey;
	public final ViewAware viewAware;
	public final ImageDisplayCallback callback;

	public LoadingInfo(String pageIndex, String uri, String dir, String cacheKey, ViewAware viewAware,
			ImageDisplayCallback callback) {
		this.pageIndex = pageIndex;
		this.uri = uri;
		this.dir = dir;
		this.cacheKey = cacheKey;
		this.viewAware = viewAware;
		this.callback = callback;
	}
}
