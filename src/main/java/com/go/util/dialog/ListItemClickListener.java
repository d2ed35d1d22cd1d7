/*
 * Handles a row click in ListDialog. It checks the clicked row's radio button and unchecks the one
 * in every other child currently attached to the list. It then passes the position to the dialog's
 * item listener with a null dialog argument and dismisses the dialog.
 */
package com.go.util.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.go.resources.id;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

	final ListDialog dialog;

	ListItemClickListener(ListDialog listDialog) {
		dialog = listDialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		RadioButton selectedButton = (RadioButton) view.findViewById(id.radioButton);
		selectedButton.setChecked(true);
		int childCount = parent.getChildCount();
		for (int k = 0; k < childCount; k++) {
			View child = parent.getChildAt(k);
			if (child != null && child != view) {
				RadioButton otherButton = (RadioButton) child.findViewById(id.radioButton);
				otherButton.setChecked(false);
			}
		}

		dialog.itemClickListener.onClick(null, position);
		dialog.dismiss();
	}

}
