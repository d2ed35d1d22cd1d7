/*
 * Opens the SQLite database "gohuastore.db" at version 5. On first creation it builds two tables:
 * tb_product for products and tb_order_record for orders. onUpgrade is empty, so moving to a
 * higher version leaves the existing tables unchanged. StoreProvider reaches the database through
 * this helper.
 */
package com.evrotia.gohua.store.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * product store db helper
 */

public final class StoreDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases. That method
	 * currently changes nothing.
	 */
	private static final int DB_VERSION = 5;

	public StoreDbHelper(Context context) {
		super(context, "gohuastore.db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// These column names must match the ones StoreProvider and StoreQueries use. For example,
		// "amount" is read into ProductItem.price and "stock" into ProductItem.count.
		StringBuilder productTableName = new StringBuilder();
		productTableName.append(" CREATE TABLE IF NOT EXISTS ");
		productTableName.append("tb_product");
		productTableName.append(" ( ");
		productTableName.append("_productid");
		// The schema does not make goodsid unique. StoreProvider.insert keeps one row per goodsid
		// by checking before it inserts.
		productTableName.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		productTableName.append("goodsid");
		productTableName.append(" INTEGER , ");
		productTableName.append("goodsname");
		productTableName.append(" TEXT , ");
		productTableName.append("sales");
		productTableName.append(" INTEGER , ");
		productTableName.append("parentid");
		productTableName.append(" INTEGER , ");
		productTableName.append("isdownapp");
		productTableName.append(" INTEGER , ");
		productTableName.append("amount");
		productTableName.append(" TEXT , ");
		productTableName.append("previewimg");
		productTableName.append(" TEXT , ");
		productTableName.append("downloadurl");
		productTableName.append(" TEXT , ");
		productTableName.append("packagename");
		productTableName.append(" TEXT , ");
		productTableName.append("mapid");
		productTableName.append(" TEXT , ");
		productTableName.append("stock");
		productTableName.append(" INTEGER  ) ; ");

		StringBuilder orderTableName = new StringBuilder();
		orderTableName.append(" CREATE TABLE IF NOT EXISTS ");
		orderTableName.append("tb_order_record");
		orderTableName.append(" ( ");
		orderTableName.append("_recordid");
		orderTableName.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		orderTableName.append("orderid");
		orderTableName.append(" INTEGER , ");
		orderTableName.append("goodsid");
		orderTableName.append(" INTEGER , ");
		orderTableName.append("goodsname");
		orderTableName.append(" TEXT , ");
		orderTableName.append("previewimg");
		orderTableName.append(" TEXT , ");
		orderTableName.append("createtime");
		orderTableName.append(" TEXT , ");
		orderTableName.append("amount");
		orderTableName.append(" TEXT , ");
		orderTableName.append("classifydisplay");
		orderTableName.append(" TEXT , ");
		orderTableName.append("totalnum");
		orderTableName.append(" INTEGER , ");
		orderTableName.append("orderstatus");
		orderTableName.append(" INTEGER  ) ; ");

		// Both statements share one try block, so if the first fails the second is skipped. The
		// error is only printed, so creation still counts as done. IF NOT EXISTS makes a repeated
		// run harmless.
		try {
			db.execSQL(productTableName.toString());
			db.execSQL(orderTableName.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Left empty: existing databases keep their current tables and rows across version changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
