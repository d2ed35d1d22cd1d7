/*
 * ListView subclass with only the layout-inflation constructor.
 */
package com.evrotia.gohua.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * many dataSource viewpager's child listview
 */
public class StoreListView extends ListView {
	public StoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
