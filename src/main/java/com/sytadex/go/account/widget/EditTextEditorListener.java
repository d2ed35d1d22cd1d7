/*
 * Editor action listener for a GoAccountEditText that handles nothing: it always returns false, so
 * the editor's default action handling runs.
 */
package com.sytadex.go.account.widget;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditTextEditorListener implements TextView.OnEditorActionListener {

	final GoAccountEditText editText;

	EditTextEditorListener(GoAccountEditText editText) {

		this.editText = editText;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		return false;
	}

}
