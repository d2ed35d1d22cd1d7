/*
 * Copies the picked date into the activity's birth fields and then calls onBirthdayChosen. The
 * month keeps DatePicker's zero-based value, and SettingHandler adds 1 to it later.
 */
package com.sytadex.go.account.setting;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class SettingDateSetListener implements DatePickerDialog.OnDateSetListener {

	final SettingActivity activity;

	SettingDateSetListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.birthYear = year;
		activity.birthMonth = monthOfYear;
		activity.birthDay = dayOfMonth;
		// The fields are assigned first so onBirthdayChosen sees the new date.
		activity.onBirthdayChosen();
	}
}
