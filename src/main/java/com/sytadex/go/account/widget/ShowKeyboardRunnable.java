/*
 * Runnable that makes a GoAccountEditText's input focusable, gives it focus, then asks the
 * InputMethodManager to toggle the soft keyboard.
 */
package com.sytadex.go.account.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {

	final GoAccountEditText editText;

	ShowKeyboardRunnable(GoAccountEditText editText) {
		this.editText = editText;
	}

	@Override
	public final void run() {
		editText.inputEdit.setFocusable(true);
		editText.inputEdit.setFocusableInTouchMode(true);
		editText.inputEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// This toggles rather than shows, so running it while the keyboard is open can close it.
		imm.toggleSoftInput(0, 2);

	}

}
