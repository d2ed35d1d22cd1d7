package com.evrotia.gohua.store.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreProviderTest {
	private static final Uri PRODUCTS = Uri.parse("content://com.evrotia.gohua.store.data.provider/tb_product");

	@Test
	public void productRowIsCachedOncePerGoodsId() {
		Robolectric.setupContentProvider(StoreProvider.class, "com.evrotia.gohua.store.data.provider");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("goodsid", 7);
		values.put("goodsname", "first");
		resolver.insert(PRODUCTS, values);
		values.put("goodsname", "second");
		resolver.insert(PRODUCTS, values);
		Cursor cursor = resolver.query(PRODUCTS, null, "goodsid = ?", new String[] {"7"}, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("first", cursor.getString(cursor.getColumnIndex("goodsname")));
		cursor.close();
	}
}
