/*
 * Editor action listener that reacts to the done action, or to action id 0 with a particular key
 * code, by moving focus to the next view that focusSearch finds in a fixed direction. It never
 * consumes the event.
 */
package com.sytadex.go.account.widget;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class FocusNextEditorListener implements TextView.OnEditorActionListener {

	@Override
	public final boolean onEditorAction(TextView paramTextView, int paramInt,
			KeyEvent paramKeyEvent) {

		if ((paramInt == EditorInfo.IME_ACTION_DONE)
				|| ((paramInt == 0) && (paramKeyEvent.getKeyCode() == 66))) {
			View localView = paramTextView.focusSearch(130);
			if (localView != null) {
				// A found view that refuses focus raises IllegalStateException; when no view is
				// found, focus stays where it is.
				if (!localView.requestFocus(130)) {
					throw new IllegalStateException(
							"focus search returned a view that wasn\'t able to take focus!");
				}
			}
		}
		return false;
	}

}
