/*
 * Click handler for a GoAccountEditText's buttons: the password toggle flips password visibility
 * and the clear button empties the input. Other ids are ignored.
 */
package com.sytadex.go.account.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import com.sytadex.go.account.IdRes;

public final class EditTextClickListener implements View.OnClickListener {
	private Context context;

	public EditTextClickListener(GoAccountEditText editText, Context context) {

		this.editText = editText;
		this.context = context;
	}

	final GoAccountEditText editText;

	@Override
	public final void onClick(View paramView) {
		int id = paramView.getId();
		if (id == IdRes.passwordToggle) {
			// The caret position is saved before the toggle and restored after it and the typeface
			// change, so editing continues where it was.
			int selectionEnd = editText.inputEdit.getSelectionEnd();
			editText.setPasswordVisible(!editText.passwordVisible);
			editText.inputEdit.setTypeface(Typeface.SERIF);
			editText.inputEdit.setSelection(selectionEnd);
		} else if (id == IdRes.clearButton) {
			editText.inputEdit.setText("");
		}
	}

}
