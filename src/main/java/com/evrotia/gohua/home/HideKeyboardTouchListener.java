package com.evrotia.gohua.home;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard for the window of whichever view is touched.
 */
final class HideKeyboardTouchListener implements View.OnTouchListener {
	final FeedbackActivity activity;

	HideKeyboardTouchListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Returning false leaves the touch unconsumed, so the view and its parents still receive
		// and handle it.
		return false;
	}
}
