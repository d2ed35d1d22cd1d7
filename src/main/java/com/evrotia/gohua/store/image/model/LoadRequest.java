package com.evrotia.gohua.store.image.model;

/**
 * One request to the store loader: a product or order list page (ImageLoader.loadData) or a
 * preview image (ImageLoader.displayImage).
 */
public class LoadRequest {
	/** list address, or the image address */
	public String uri;
	/** 1 products, 2 order records */
	public int kind;
	/** 1 first page, 2 next page */
	public int mode;
	/** product tab (1 products, 2 price) */
	public int tabId;
	public int pageIndex;
	/** 0 the server's page size, -1 all rows */
	public int pageSize;
	public long userId;
	public String token;
	public int orderTabId;
	public int channelId;
	public int goodsId;
	public int id;
}
