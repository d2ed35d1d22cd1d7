/*
 * Holds the drag state of one flippable page: its region, the movement bounds, the target regions
 * and an optional transition view. FlipTouchHandler moves the page with applyDrag or resetOffset.
 * It then calls updateActiveRegion to learn which target region the moved page overlaps. reset
 * returns the page to its start.
 */
package com.evrotia.gohua.engine;

import android.graphics.Rect;
import android.view.View;

import com.evrotia.gohua.transition.PageFlipTransitionView;

import java.util.ArrayList;
import java.util.Iterator;

public final class FlipPageState {
	
	public FlipRegion activeRegion;
	
	/**
	 * Set by updateActiveRegion when a region overlaps: true if it differs from the previous
	 * active region.
	 */
	boolean activeChanged;
	
	boolean canFlip;
	
	Rect bounds;
	
	ArrayList regions;
	
	FlipRegion pageRegion;
	
	ArcConstraint pageDirection;
	
	public String pageKey;
	
	private PageFlipTransitionView flipView;
	
	boolean hasFlipView;
	
	private NameHolder actionSource;
	
	private int offsetX;
	private int offsetY;

	public final void releaseFlipView() {
		if (hasFlipView) {
			flipView.finish();
		}
	}

	/**
	 * Clamps the drag so the page region stays inside bounds: with page left 10, bounds left 0 and
	 * a drag of -30, dx becomes -10.
	 */
	public final void applyDrag(int startX, int startY, int endX, int endY) {
		int dx = endX - startX;
		int dy = endY - startY;
		if (pageRegion.getBounds().left + dx < bounds.left) {
			dx = bounds.left - pageRegion.getBounds().left;
		} else if (pageRegion.getBounds().right + dx > bounds.right) {
			dx = bounds.right - pageRegion.getBounds().right;
		}
		if (pageRegion.getBounds().top + dy < bounds.top) {
			dy = bounds.top - pageRegion.getBounds().top;
		} else if (pageRegion.getBounds().bottom + dy > bounds.bottom) {
			dy = bounds.bottom - pageRegion.getBounds().bottom;
		}
		boolean handled1 = false;
		boolean handled2 = false;
		// With exactly one target region, a layout rect of zero width locks movement to vertical,
		// and zero height locks it to horizontal.
		if (regions != null && regions.size() == 1) {
			Rect rect = ((FlipRegion) regions.get(0)).computeLayoutBounds();
			if (rect != null) {
				if (rect.left == rect.right) {
					handled2 = true;
				}
				if (rect.top == rect.bottom) {
					handled1 = true;
				}
			}
		}
		if (handled1) {
			dy = 0;
		}
		if (handled2) {
			dx = 0;
		}
		offsetX = dx;
		offsetY = dy;
		pageRegion.setOffset(dx, dy);
	}

	/**
	 * Sets the offset as given, with no clamping, and moves the page region along without
	 * reselecting its items.
	 */
	final void resetOffset(int dx, int dy) {
		offsetX = dx;
		offsetY = dy;
		pageRegion.resetOffset(dx, dy);
	}

	public final boolean dispatchTouch(int actionType, int x, int y) {
		boolean handled = false;
		if (hasFlipView)
			handled = flipView.onTouch(actionType, x, y);
		return handled;
	}

	/**
	 * Picks the first region, in list order, that overlaps the page's offset bounds. When none
	 * overlaps, it clears activeRegion and returns false, leaving activeChanged as it was.
	 */
	public final boolean updateActiveRegion() {
		Rect rect = pageRegion.getOffsetBounds();
		boolean result = false;
		for (Iterator iterator = regions.iterator();;) {
			if (!iterator.hasNext()) {
				activeRegion = null;
				break;
			}

			FlipRegion region = (FlipRegion) iterator.next();
			if (!region.overlaps(rect))
				continue;
			if (activeRegion != region) {
				activeChanged = true;
				activeRegion = region;
			} else {
				activeChanged = false;
			}
			result = true;
			break;
		}
		return result;
	}

	public final void reset() {
		offsetX = 0;
		offsetY = 0;
		pageRegion.setOffset(0, 0);
		activeRegion = null;
	}

	public final View getFlipView() {
		return flipView;
	}

	public final void recycleFlipView() {
		if (flipView != null)
			flipView.recycle();
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final NameHolder getActionSource() {
		return actionSource;
	}
}
