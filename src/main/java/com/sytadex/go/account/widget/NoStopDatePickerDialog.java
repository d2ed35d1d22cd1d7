/*
 * DatePickerDialog that overrides onStop with an empty body, so the parent class's onStop handling
 * is skipped; the constructor passes everything straight through.
 */
package com.sytadex.go.account.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * DatePickerDialog whose onStop does nothing.
 * 
 */
public final class NoStopDatePickerDialog extends DatePickerDialog {

	public NoStopDatePickerDialog(Context context,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	@Override
	protected final void onStop() {

	}

}
