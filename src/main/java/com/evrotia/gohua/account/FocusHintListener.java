/*
 * Clears the row's hint while its input has focus and restores the row's stored hint when focus
 * leaves.
 */
package com.evrotia.gohua.account;

import android.view.View;

final class FocusHintListener implements View.OnFocusChangeListener {
	final InputRow row;
	
	FocusHintListener(final InputRow row) {
		this.row = row;
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		row.input.setHint(hasFocus ? "" : row.hint);
	}
}
