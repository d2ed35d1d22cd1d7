/*
 * Pairs a title string with a BaseAdapter; both are set and read through plain accessors.
 */
package com.sytadex.go.account.data;

import android.widget.BaseAdapter;

public final class AdapterHolder {
	private String title;
	private BaseAdapter adapter;

	public String getTitle() {
		return title;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setTitle(String name) {
		this.title = name;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}
}
