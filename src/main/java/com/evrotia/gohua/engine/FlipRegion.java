/*
 * Describes one region of the flip surface: fixed bounds, a current offset, corner values, the
 * item list chosen by mode, and an optional action. getOffsetBounds gives the bounds shifted by
 * the offset. computeLayoutBounds builds a rectangle from the first two layout points and caches
 * it.
 */
package com.evrotia.gohua.engine;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

public final class FlipRegion {

	private int cornerX = 0;

	private int cornerY = 0;

	private RegionLayout layoutInfo;

	private int mode = 0;

	private RegionItems defaultItems;

	private ArrayList currentItems;

	private RegionItems altItems;

	private Rect bounds;

	private int dx;

	private int dy;

	private Rect offsetBounds;

	public UnlockAction action;

	private Rect cachedRect;

	public final Rect getBounds() {
		return bounds;
	}

	/**
	 * Does nothing when the offset is unchanged; otherwise it stores the offset and reselects
	 * items, with mode 1 preferring altItems and falling back to defaultItems.
	 */
	public final void setOffset(int offsetX, int offsetY) {
		if ((offsetX == dx) && (offsetY == dy)) {
			return;
		} else {
			dx = offsetX;
			dy = offsetY;
			RegionItems items;
			if (mode == 1) {
				items = altItems;
				if (items == null) {
					items = defaultItems;
				}
			} else if (mode == 1) {
				items = altItems;
			} else {
				items = defaultItems;
			}

			if (items != null) {
				currentItems = items.items;
			} else {
				currentItems = null;
			}
		}
	}

	public final boolean overlaps(Rect rect) {
		return Rect.intersects(bounds, rect);
	}

	public final Rect computeLayoutBounds() {
		// A null result is not cached, so a layout with fewer than two points is checked again on
		// each call; without layoutInfo the result is null.
		if ((cachedRect == null) && (layoutInfo != null)) {
			RegionLayout layout = layoutInfo;
			Rect rect = new Rect();
			if ((layout.points != null) && (layout.points.size() >= 2)) {
				rect.left = (layout.originX + ((Point) layout.points
						.get(0)).x);
				rect.top = (layout.originY + ((Point) layout.points
						.get(0)).y);
				rect.right = (layout.originX + ((Point) layout.points
						.get(1)).x);
				rect.bottom = (layout.originY + ((Point) layout.points
						.get(1)).y);
			} else {
				rect = null;
			}
			cachedRect = rect;
		}
		return cachedRect;
	}

	public final void resetOffset(int offsetX, int offsetY) {
		dx = offsetX;
		dy = offsetY;
	}

	/**
	 * Reuses one Rect, so a result a caller keeps changes on the next call.
	 */
	public final Rect getOffsetBounds() {
		if (offsetBounds == null) {
			offsetBounds = new Rect();
		}
		offsetBounds.left = (bounds.left + dx);
		offsetBounds.right = (bounds.right + dx);
		offsetBounds.top = (bounds.top + dy);
		offsetBounds.bottom = (bounds.bottom + dy);
		return offsetBounds;
	}

	public final int getCornerX() {
		return cornerX;
	}

	public final int getCornerY() {
		return cornerY;
	}
}
