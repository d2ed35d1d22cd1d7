/*
 * Editor action listener that reacts to the done action, or to action id 0 with a particular key
 * code, by clicking the submit button, but only while that button is clickable. It never consumes
 * the event.
 */
package com.sytadex.go.account.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SubmitEditorListener implements TextView.OnEditorActionListener {
	private GoSubmitButton submitButton;

	public SubmitEditorListener(GoSubmitButton submitButton) {
		this.submitButton = submitButton;
	}
	
	@Override
	public final boolean onEditorAction(TextView paramTextView, int paramInt,
			KeyEvent paramKeyEvent) {

		if ((paramInt == EditorInfo.IME_ACTION_DONE)
				|| ((paramInt == 0) && (paramKeyEvent.getKeyCode() == 66))) {
			if (submitButton.isClickable()) {
				submitButton.performClick();
			}
		}
		return false;
	}

}
