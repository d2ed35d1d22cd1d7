/*
 * Content provider for the product and order-record tables. It matches the URI path under its
 * authority to one table and forwards delete, query and update to SQLite. Insert adds a row only
 * when no row with the same goodsid or orderid exists yet. Each call fetches the database from the
 * helper again, and the shared database field is overwritten every time.
 */
package com.evrotia.gohua.store.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * product store storage
 */
public class StoreProvider extends ContentProvider {
	private StoreDbHelper dbHelper;
	private SQLiteDatabase database;

	/**
	 * Maps the paths "tb_product" and "tb_order_record" to codes 1 and 2. Any other URI gives
	 * NO_MATCH and falls to each switch's default case.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int PRODUCT_TABLE_ITEM_CODE = 1;
	private static final int ORDER_TABLE_ITEM_CODE = 2;

	static {
		uriMatcher.addURI("com.evrotia.gohua.store.data.provider", "tb_product",
				PRODUCT_TABLE_ITEM_CODE);
		uriMatcher.addURI("com.evrotia.gohua.store.data.provider", "tb_order_record",
				ORDER_TABLE_ITEM_CODE);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row in the matched table. An unmatched URI deletes
		// nothing and returns 0.
		database = dbHelper.getWritableDatabase();
		int nDeleteCount = 0;
		switch (uriMatcher.match(uri)) {
		case PRODUCT_TABLE_ITEM_CODE:
			nDeleteCount = database.delete("tb_product", selection, selectionArgs);
			break;
		case ORDER_TABLE_ITEM_CODE:
			nDeleteCount = database.delete("tb_order_record", selection, selectionArgs);
			break;
		default:
			break;
		}
		return nDeleteCount;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case PRODUCT_TABLE_ITEM_CODE:
			// The values must carry an integer "goodsid". A missing key yields null, and unboxing
			// it throws NullPointerException.
			int goodsId = values.getAsInteger("goodsid");
			StringBuilder whereClause = new StringBuilder();
			whereClause.append("goodsid = ? ");
			String[] selectionArgs = new String[]{String.valueOf(goodsId)};
			Cursor cursor = database.query("tb_product", new String[] {
					"goodsid", }, whereClause.toString(), selectionArgs, null,
					null, null);
			// Inserting goodsid 42 twice: the second query finds the first row, so nothing is
			// inserted and the existing row is not updated.
			if(!cursor.moveToFirst()) {
				database.insert("tb_product", null, values);
			}
			if(cursor != null) {
				cursor.close();
			}
			break;
		case ORDER_TABLE_ITEM_CODE:
			int orderId = values.getAsInteger("orderid");
			StringBuilder whereClause2 = new StringBuilder();
			whereClause2.append("orderid = ? ");
			String[] selectionArgs2 = new String[]{String.valueOf(orderId)};
			Cursor cursor2 = database.query("tb_order_record", new String[] {
					"orderid", }, whereClause2.toString(), selectionArgs2, null,
					null, null);
			if(!cursor2.moveToFirst()) {
				database.insert("tb_order_record", null, values);
			}
			if(cursor2 != null) {
				cursor2.close();
			}
			break;
		default:
			break;
		}
		// The URI passed in is returned as is, whether or not a row was inserted; no row id is
		// appended.
		return uri;
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here. The database is opened on the first delete, insert,
		// query or update.
		dbHelper = new StoreDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		database = dbHelper.getReadableDatabase();
		switch (uriMatcher.match(uri)) {
		case PRODUCT_TABLE_ITEM_CODE:
			cursor = database.query("tb_product", projection, selection, selectionArgs, null, null,
					sortOrder);
			break;
		case ORDER_TABLE_ITEM_CODE:
			cursor = database.query("tb_order_record", projection, selection, selectionArgs, null, null,
					sortOrder);
			break;
		default:
			break;
		}
		// An unmatched URI returns null. Otherwise the caller owns the cursor and must close it.
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		int nUpdateCount = 0;
		switch (uriMatcher.match(uri)) {
		case PRODUCT_TABLE_ITEM_CODE:
			nUpdateCount = database.update("tb_product", values, selection, selectionArgs);
			break;
		case ORDER_TABLE_ITEM_CODE:
			nUpdateCount = database.update("tb_order_record", values, selection, selectionArgs);
			break;
		default:
			break;
		}
		// Returns the number of rows changed, or 0 for an unmatched URI.
		return nUpdateCount;
	}
}
