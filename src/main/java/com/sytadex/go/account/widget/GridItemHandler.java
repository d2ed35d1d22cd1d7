package com.sytadex.go.account.widget;

import android.os.Handler;
import android.os.Message;

/**
 *
 * 
 * Handler to refresh the badge of a grid item
 */
final class GridItemHandler extends Handler {

	final MainEntranceGridItemView gridItem;

	GridItemHandler(MainEntranceGridItemView gridItem) {
		this.gridItem = gridItem;
	}

	/**
	 * Message contents are ignored. Before setTag binds an item, messages do nothing.
	 */
	@Override
	public final void handleMessage(Message msg) {
		if (gridItem.item != null) {
			gridItem.setBadgeCount(gridItem.item.getStatus());
		}
	}

}
