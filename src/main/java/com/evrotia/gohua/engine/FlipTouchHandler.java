/*
 * Turns touch coordinates into page drags. A down records the start point. When a page state is
 * present, moves drag it within its arc constraint and report the offset, and an up either starts
 * the flip for an overlapped region or resets the page. Results reach the FlipCallback through
 * Message objects that handleMessage runs at once on the caller's thread.
 */
package com.evrotia.gohua.engine;

import android.graphics.Point;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evrotia.gohua.transition.PageFlipTransitionView;

import java.util.HashMap;

public final class FlipTouchHandler implements FlipEventListener {
	private FlipPageState pageState = null;
	private Point downPoint = new Point();
	private FlipCallback callback = null;
	/**
	 * Once set, onTouch ignores all input; only the reset path of an up clears it.
	 */
	private boolean touchBlocked = false;
	private Point lastPoint = new Point(0, 0);
	private HashMap pageKeyMap = new HashMap();
	private int pendingX = 0;
	private int pendingY = 0;
	private PageFlipTransitionView flipView = null;

	public FlipTouchHandler(FlipCallback callback) {
		this.callback = callback;
	}

	/**
	 * Sets touchBlocked before any check, so even a call with no active region blocks later
	 * touches.
	 */
	private void startFlip(int x, int y) {
		touchBlocked = true;
		if (pageState == null || pageState.activeRegion == null)
			return;

		if (pageState.getFlipView() != null) {
			pageState.releaseFlipView();
			pageState.dispatchTouch(MotionEvent.ACTION_UP, x, y);
		} else {
			// A corner X of 0 sends the action update; any other value sends the page-key data.
			int corner = (pageState.activeRegion == null) ? 0 : pageState.activeRegion.getCornerX();
			if (corner == 0) {
				sendUpdateMessage();
			} else {
				sendDataMessage();
			}
		}
	}

	/**
	 * Code 0 finishes and code 4 forwards settings. Code 5 stores the action source's name as the
	 * active region's action key, creating a type 3 UnlockAction if there is none, then passes the
	 * action on.
	 */
	private boolean handleMessage(Message msg) {
		boolean handled = false;
		switch (msg.what) {
			case 0:
				callback.onFinish();
				break;

			case 4:
				callback.applySettings(msg.obj);
				break;

			case 5:
				handled = true;
				if (pageState == null)
					break;
				if (pageState.activeRegion == null)
					break;
				NameHolder nameHolder = pageState.getActionSource();
				if (nameHolder != null) {
					if (pageState.activeRegion.action == null) {
						pageState.activeRegion.action = new UnlockAction(nameHolder.getName(), (byte) 0);
					} else {
						pageState.activeRegion.action.key = nameHolder.getName();
					}
				}
				callback.setPendingAction(pageState.activeRegion.action);
				break;

			default:
				break;
		}
		return handled;
	}

	private void notifyPosition(int i, int j) {
		String key = (pageState != null) ? pageState.pageKey : null;
		callback.onIntSet(key, i, j);
	}

	private void sendDataMessage() {
		Message msg = Message.obtain();
		msg.what = 4;
		msg.obj = pageKeyMap;
		handleMessage(msg);
	}

	private void sendUpdateMessage() {
		Message msg = Message.obtain();
		msg.what = 5;
		handleMessage(msg);
	}

	@Override
	public final void onFlipComplete() {
		sendUpdateMessage();
	}

	/**
	 * Returns true for every event; actionType takes MotionEvent action constants.
	 */
	public final boolean onTouch(int x, int y, int actionType) {
		if (touchBlocked)
			return true;
		switch (actionType) {
			case MotionEvent.ACTION_DOWN:
				pageState = null;
				downPoint.set(x, y);
				String msgString = "down--x:" + x + " y:" + y;
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (pageState == null)
					break;

				if (pageState != null) {
					int postionX = pageState.getOffsetX();
					int postionY = pageState.getOffsetY();
					String key = (pageState != null) ? pageState.pageKey : null;
					callback.onIntReset(key, postionX, postionY);
				}
				// On release, an overlapped region flips only if canFlip is set; otherwise the
				// transition view gets the event, and the page resets when the region's corner Y
				// is 0.
				if (pageState.updateActiveRegion()) {
					if (pageState.canFlip) {
						startFlip(x, y);
					}

				} else {
					pageState.dispatchTouch(actionType, x, y);
					touchBlocked = true;
					int dy = (pageState.pageRegion == null) ? 0 : pageState.pageRegion.getCornerY();
					if (dy == 0) {
						if (pageState != null) {
							sendDataMessage();
							notifyPosition(0, 0);
							pageState.reset();
						}
						pendingY = 0;
						pendingX = 0;
						pageState = null;
						touchBlocked = false;
					} else {
						sendDataMessage();
					}

				}
				String string = "cancel--x:" + x + " y:" + y;
				return true;
			}
			case MotionEvent.ACTION_MOVE:
				if (pageState == null)
					break;

				pageState.dispatchTouch(actionType, x, y);

				// Ignores a move under 3 pixels on both axes since the last handled point: from
				// (10,10), a move to (12,11) is skipped.
				if (Math.abs(x - lastPoint.x) >= 3 || Math.abs(y - lastPoint.y) >= 3) {
					lastPoint.set(x, y);
					// Inside the radius the drag is clamped to bounds; outside it, the point is
					// projected onto the arc and set without clamping.
					if (pageState.pageDirection.isWithinRadius(x, y)) {
						pageState.applyDrag(downPoint.x, downPoint.y, x, y);
					} else {
						Point data = pageState.pageDirection.projectOnArc(x, y);
						pageState.resetOffset(data.x - downPoint.x, data.y - downPoint.y);
					}
					notifyPosition(pageState.getOffsetX(), pageState.getOffsetY());
					if (pageState.updateActiveRegion()) {
						sendDataMessage();
						// A region that cannot flip starts at once during the move; one that can
						// flip only signals finish when the active region changes.
						if (!pageState.canFlip) {
							startFlip(x, y);
						} else if (pageState.activeChanged) {
							Message msg = Message.obtain();
							msg.what = 0;
							handleMessage(msg);
						}
					} else {
						sendDataMessage();
					}
				}
		}
		return true;
	}

	public final void detach() {
		if (pageState != null)
			pageState.recycleFlipView();
		if (flipView != null)
			((ViewGroup) flipView.getParent()).removeView(flipView);
	}

}
