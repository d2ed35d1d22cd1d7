package com.evrotia.gohua.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a view inside the feedback scroll view keep its own touch gestures. On each event the
 * scroll view is told not to intercept, and on release it is allowed to intercept again.
 */
final class ScrollTouchListener implements View.OnTouchListener {
	final FeedbackActivity activity;

	ScrollTouchListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.scrollView.requestDisallowInterceptTouchEvent(true);

		// ACTION_MASK strips the pointer index bits, so multi-touch actions still compare
		// correctly.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			activity.scrollView.requestDisallowInterceptTouchEvent(false);
			break;
		}

		// Returning false lets the touched view itself still handle the touch.
		return false;
	}
}
