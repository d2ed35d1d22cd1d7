/*
 * On every focus change of a GoAccountEditText's input, resets the label and input text colors and
 * shows the clear button only while the field is focused and not empty.
 */
package com.sytadex.go.account.widget;

import android.view.View;
import com.sytadex.go.account.ColorIds;

/**
 * 
 * Handler to display Editviens when focusing
 */
final class EditTextFocusListener implements View.OnFocusChangeListener {
	final GoAccountEditText editText;

	private EditTextFocusListener(GoAccountEditText editText) {

		this.editText = editText;
	}

	/**
	 * The byte argument is ignored; this only delegates to the private constructor.
	 */
	EditTextFocusListener(GoAccountEditText editText,
			byte paramGoAccountEditText) {

		this(editText);
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		editText.labelView.setTextColor(editText.getResources().getColor(
				ColorIds.editTextLabel));
		editText.inputEdit.setTextColor(editText.getResources().getColor(
				ColorIds.editTextInput));
		// Example: losing focus with text "abc" hides the clear button, and so does gaining focus
		// on an empty field.
		if (hasFocus && !editText.inputEdit.getText().toString().equals("")) {
			editText.setClearButtonVisible(true);
		} else {
			editText.setClearButtonVisible(false);
		}
	}
}
