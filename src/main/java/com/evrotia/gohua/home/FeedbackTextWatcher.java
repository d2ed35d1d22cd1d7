package com.evrotia.gohua.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evrotia.gohua.R;

/**
 * Clears the validation error of one feedback field as soon as the user types into it: the error
 * label is hidden and the field's label colour is reset. The view id passed in picks the field.
 */
final class FeedbackTextWatcher implements TextWatcher {
	final FeedbackActivity activity;
	private int fieldId;

	public FeedbackTextWatcher(FeedbackActivity activity, int fieldId) {
		this.activity = activity;
		this.fieldId = fieldId;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting all the text returns here, so an emptied field does not bring its error back;
		// only non-empty text clears it.
		if (s.toString() == null || s.toString().equals("")) {
			return;
		}
		switch (fieldId) {
		// 描述
		case R.id.settings_about_feedback_comment_discribe_content_edit:
			if (activity.commentErrorText != null) {
				activity.commentErrorText.setVisibility(View.GONE);
			}
			if (activity.commentDescribeText != null) {
				// setTextColor takes a packed colour int; both labels are reset to the same value.
				activity.commentDescribeText.setTextColor(-11974327);
			}
			break;
		// 联系方式
		case R.id.settings_about_feedback_contact_content_edit:
			if (activity.contactErrorText != null) {
				activity.contactErrorText.setVisibility(View.GONE);
			}
			if (activity.contactText != null) {
				activity.contactText.setTextColor(-11974327);
			}
			break;
		// An id that matches neither field leaves the screen unchanged.
		default:
			break;
		}
	}

}
