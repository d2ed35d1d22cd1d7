/*
 * Holds layout, paging and text values for one section, plus two lists of ActionItem entries. The
 * top and bottom lists are created on the first add, so they stay null for a section that never
 * received an item.
 */
package com.sytadex.go.account.data;

import java.util.ArrayList;

public final class SectionData {
	private int flags;
	private int columns;
	private int rows;
	private String title;
	private String subtitle;
	private String footer;
	private ArrayList topItems;
	private ArrayList bottomItems;
	private int total;
	private int pageSize;
	private int pageIndex;

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getTotal() {
		return total;
	}

	public void setPageSize(int size) {
		this.pageSize = size;
	}

	/**
	 * Repeated adds share one list, and duplicates are kept in insertion order.
	 */
	public void addTopItem(ActionItem item) {
		if (null == topItems) {
			topItems = new ArrayList();
		}

		topItems.add(item);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRows() {
		return rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void addBottomItem(ActionItem item) {
		if (null == bottomItems) {
			bottomItems = new ArrayList();
		}

		bottomItems.add(item);
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setPageIndex(int index) {
		this.pageIndex = index;
	}
}
