/*
 * Text watcher for a GoAccountEditText that acts only in onTextChanged. It resets the label and
 * input colors, shows the clear button exactly when the text is non-empty, then notifies the edit
 * text's listener if one is set.
 */
package com.sytadex.go.account.widget;

import android.text.Editable;
import android.text.TextWatcher;
import com.sytadex.go.account.ColorIds;

/**
 * 
 * 
 * Handler to display EditText information
 */
public final class EditTextWatcher implements TextWatcher {
	final GoAccountEditText editText;

	public EditTextWatcher(GoAccountEditText editText) {
		this.editText = editText;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		editText.labelView
				.setTextColor(editText.getResources().getColor(
						ColorIds.editTextLabel));
		editText.inputEdit.setTextColor(editText.getResources()
				.getColor(ColorIds.editTextInput));
		boolean b;
		if (s.toString().equals("")) {
			b = false;
		} else {
			b = true;
		}
		editText.setClearButtonVisible(b);
		// The listener fires on every change, including one that empties the field.
		if (editText.listener != null) {
			editText.listener.onAction();
		}
	}
}
