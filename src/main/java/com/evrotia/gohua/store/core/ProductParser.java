package com.evrotia.gohua.store.core;

import com.evrotia.gohua.store.data.OrderRecord;
import com.evrotia.gohua.store.data.ProductItem;

import org.json.JSONObject;

/**
 * Reads one entry of a list reply's values[]; the keys are the columns of the store's tables.
 */
public final class ProductParser {

	public ProductParser() {
	}

	/** null when the entry has no goodsid */
	public static ProductItem parseProduct(JSONObject json) {
		if (json == null || !json.has("goodsid")) {
			return null;
		}
		ProductItem item = new ProductItem();
		item.goodsId = json.optInt("goodsid");
		item.goodsName = json.optString("goodsname");
		item.previewImage = json.optString("previewimg");
		item.count = json.optInt("stock");
		item.price = json.optString("amount");
		item.sales = json.optInt("sales");
		item.isDownApp = json.optInt("isdownapp");
		item.downloadUrl = json.optString("downloadurl");
		item.packageName = json.optString("packagename");
		item.mapId = json.optString("mapid");
		return item;
	}

	/** null when the entry has no orderid */
	public static OrderRecord parseOrder(JSONObject json) {
		if (json == null || !json.has("orderid")) {
			return null;
		}
		OrderRecord record = new OrderRecord();
		record.orderId = json.optInt("orderid");
		record.goodsId = json.optInt("goodsid");
		record.goodsName = json.optString("goodsname");
		record.previewImage = json.optString("previewimg");
		record.createTime = json.optString("createtime");
		record.orderStatus = json.optInt("orderstatus");
		record.totalNum = json.optInt("totalnum");
		record.amount = json.optString("amount");
		record.classifyDisplay = json.optString("classifydisplay");
		return record;
	}
}
