/*
 * Reads the store tables through a ContentResolver, using fixed content URIs served by
 * StoreProvider. Each cursor row is copied into a new OrderRecord or ProductItem, and the objects
 * are returned as a raw List in cursor order. Both methods return null when the cursor is null,
 * has no rows, or any exception is thrown. Callers must therefore check for null rather than an
 * empty list.
 */
package com.evrotia.gohua.store.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * product store data query
 */
public final class StoreQueries {

	/**
	 * Queries all order records.
	 * 
	 * @return the records, or null when there are none or the query fails
	 */
	public static List queryOrderRecords(ContentResolver cr) {
		Cursor cursor = null;
		try {
			// The null projection and sort order request all columns in the provider's default row
			// order.
			cursor = cr.query(Uri.parse("content://com.evrotia.gohua.store.data.provider/tb_order_record"), null, null, null, null);
			if (cursor != null) {
				// The count check is needed because the do-while reads the current row before
				// testing moveToNext. An empty cursor would otherwise be read at an invalid
				// position.
				if (cursor.getCount() > 0) {
					List recordTemplateArrayList = new ArrayList<OrderRecord>();
					cursor.moveToFirst();
					do {
						final OrderRecord recordTemplate = new OrderRecord();
						// If a column were missing, getColumnIndex would return -1. Reading index
						// -1 throws, which the catch turns into a null result.
						final String goodsname = cursor.getString(cursor
								.getColumnIndex("goodsname"));
						final String previewImg = cursor.getString(cursor
								.getColumnIndex("previewimg"));
						final String createTime = cursor.getString(cursor
								.getColumnIndex("createtime"));
						final String amount = cursor.getString(cursor
								.getColumnIndex("amount"));
						final String classifyDisplay = cursor.getString(cursor
								.getColumnIndex("classifydisplay"));

						final int goodsId = cursor.getInt(cursor.getColumnIndex("goodsid"));
						final int orderId = cursor.getInt(cursor.getColumnIndex("orderid"));
						final int orderStatus = cursor.getInt(cursor
								.getColumnIndex("orderstatus"));
						final int totalNum = cursor.getInt(cursor
								.getColumnIndex("totalnum"));
						recordTemplate.goodsId = goodsId;// 商品ID
						recordTemplate.orderId = orderId;// 订单ID
						recordTemplate.goodsName = goodsname;// 商品名称
						recordTemplate.createTime = createTime;// 订单时间
						recordTemplate.previewImage = previewImg;// 预览图
						recordTemplate.orderStatus = orderStatus;// 订单状态
						recordTemplate.amount = amount;// 显示的钱数
						recordTemplate.totalNum = totalNum;// 总数量\金额
						recordTemplate.classifyDisplay = classifyDisplay;// 单位

						recordTemplateArrayList.add(recordTemplate);
					} while (cursor.moveToNext());
					// The cursor is closed before the list is returned, so the returned objects do
					// not depend on it.
					cursor.close();
					return recordTemplateArrayList;
				} else {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the cursor is null, empty or an exception was caught.
		return null;
	}

	/**
	 * The whereClause and whereArgs are passed as the selection. A null whereClause returns every
	 * product.
	 */
	public static List queryProducts(ContentResolver cr, String whereClause, String[] whereArgs) {
		Cursor cursor = null;
		try {
			cursor = cr.query(Uri.parse("content://com.evrotia.gohua.store.data.provider/tb_product"), null, whereClause,
					whereArgs, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					List recordTemplateArrayList = new ArrayList<ProductItem>();
					cursor.moveToFirst();
					do {
						final ProductItem storeProductInfo = new ProductItem();
						final String goodsname = cursor.getString(cursor
								.getColumnIndex("goodsname"));
						final String previewImg = cursor.getString(cursor
								.getColumnIndex("previewimg"));
						// The "amount" column supplies the product's displayed price.
						final String amount = cursor.getString(cursor
								.getColumnIndex("amount"));

						final String downloadurl = cursor.getString(cursor
								.getColumnIndex("downloadurl"));
						final String packagename = cursor.getString(cursor
								.getColumnIndex("packagename"));

						final int goodsId = cursor.getInt(cursor.getColumnIndex("goodsid"));
						// The "stock" column goes into count. mapId is not read here, so it stays
						// "".
						final int count = cursor.getInt(cursor.getColumnIndex("stock"));
						final int parentid = cursor.getInt(cursor.getColumnIndex("parentid"));
						final int sales = cursor.getInt(cursor.getColumnIndex("sales"));
						final int isdownapp = cursor.getInt(cursor
								.getColumnIndex("isdownapp"));
						storeProductInfo.count = count;// 库存
						storeProductInfo.goodsId = goodsId;// 商品ID
						storeProductInfo.previewImage = previewImg;// 预览图
						storeProductInfo.goodsName = goodsname;// 商品名称
						storeProductInfo.price = amount;// 显示的钱数
						storeProductInfo.sales = sales;// 销量
						storeProductInfo.parentId = parentid;// 二级父分类id
						storeProductInfo.isDownApp = isdownapp;// 是否需要下载应用
						storeProductInfo.downloadUrl = downloadurl;
						storeProductInfo.packageName = packagename;
						recordTemplateArrayList.add(storeProductInfo);
					} while (cursor.moveToNext());
					cursor.close();
					return recordTemplateArrayList;
				} else {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
