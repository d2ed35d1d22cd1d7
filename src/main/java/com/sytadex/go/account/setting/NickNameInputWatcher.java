/*
 * Filters the nickname text on each change through InputUtils.filterText. When filtering changes
 * the text, it sends what 3 so the handler shows the invalid-character toast, writes the filtered
 * text back, and moves the cursor to the end. The submit button follows whether the field is
 * empty.
 */
package com.sytadex.go.account.setting;

import android.text.Selection;
import android.text.Spannable;

import com.go.util.InputUtils;
import com.sytadex.go.account.widget.ActionCallback;

public final class NickNameInputWatcher implements ActionCallback {

	final ChangeNickNameActivity activity;

	public NickNameInputWatcher(ChangeNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		if (null != activity.nickNameInput) {
			if (!activity.nickNameInput.isInputEmpty()) {
				String value = activity.nickNameInput.getText();
				String valueWithoutEmoji = InputUtils.filterText(value);
				// The text is written back only when it differs, so an unchanged value does not
				// reset the field.
				if (!value.equals(valueWithoutEmoji)) {
					activity.handler.sendEmptyMessage(3);
					activity.nickNameInput.setText(valueWithoutEmoji);
				}
				CharSequence charSequence = activity.nickNameInput.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					// The cursor is set only when the text is a Spannable; other CharSequence
					// types keep their selection.
					Selection.setSelection(spanText, charSequence.length());
				}
				activity.submitButton.setClickable(true);
			} else {
				activity.submitButton.setClickable(false);
			}
		}
	}
	

}
