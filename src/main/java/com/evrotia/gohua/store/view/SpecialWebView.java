/*
 * WebView that reports vertical drags to a LoadStateCallback. onLoadFinished fires once when a
 * move is mostly vertical and passes swipeThreshold. onLoadStarted fires when that drag ends. It
 * intercepts every touch, so touches always reach its own onTouchEvent.
 */
package com.evrotia.gohua.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.evrotia.gohua.store.LoadStateCallback;

/**
 * product detail webview
 */
public class SpecialWebView extends WebView {
	private int lastX;
	private int lastY;
	private boolean dragging;
	private LoadStateCallback swipeListener;
	private int swipeThreshold;

	public SpecialWebView(Context context) {
		super(context);
	}

	public SpecialWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The 30 px threshold is set only here. Until this runs, the listener is null and no callbacks
	 * fire.
	 */
	public final void setSwipeListener(LoadStateCallback listener) {
		swipeThreshold = 30;
		swipeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			// Recording the down position and clearing dragging starts a fresh gesture. lastX and
			// lastY are set only here.
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			break;
		}

		// Always true, so child views never get touches directly.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			if(swipeListener != null) {
				// For example, down at (100,500) and a move to (110,460) give a vertical 40 and a
				// horizontal 10. Since 40 > 10 and 40 > 30, the callback fires once.
				int aPlusY = Math.abs((lastY - y));
				int aMinusX = Math.abs((lastX - x));
				if((aPlusY  > aMinusX) 
						&& aPlusY > swipeThreshold 
						&& !dragging){
					swipeListener.onLoadFinished();
					// The dragging flag stops repeat calls until the next down resets it.
					dragging = true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(swipeListener != null && dragging) {
				swipeListener.onLoadStarted();
			}
			break;
		}
		// The event still reaches WebView, so normal scrolling continues.
		return super.onTouchEvent(ev);
	}


}
