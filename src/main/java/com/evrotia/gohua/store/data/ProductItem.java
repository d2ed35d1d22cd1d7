/*
 * Plain data holder for one product row, read from the product table.
 */
package com.evrotia.gohua.store.data;

/**
 * product item
 */
public final class ProductItem {
	/**
	 * String fields start empty, but assignments from cursor values can set them to null.
	 */
	public int goodsId;
	public String goodsName = "";
	public int sales;
	public String price = "";
	public String previewImage = "";
	public String packageName = "";
	public String downloadUrl = "";
	public String mapId = "";
	public int count;
	public int isDownApp;
	public int parentId;

	@Override
	public String toString() {
		// Builds one line listing parentId, goodsId, goodsName, count, sales, isDownApp, price,
		// image, package, download URL and mapId.
		String infor = new String();
		infor = "mParentid=" + parentId + " ,mGoodsld=" + goodsId + " ,mGoodsname=" + goodsName + " ,mcount=" + count + " ,mSale=" + sales
				+ " ,misdownapp=" + isDownApp + " ,mprice=" + price + " ,mpic" + previewImage + " ,mPackagename=" + packageName + " ,mDownurl="
				+ downloadUrl+ " ,mapid="
				+ mapId;
		return infor;
	}
}
