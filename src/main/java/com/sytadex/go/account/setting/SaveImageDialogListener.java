/*
 * Handles the save-image dialog. Item 0 inserts the activity's bm, which ShowImagePageHandler
 * stores, into the MediaStore image collection with an empty title and description. Other items do
 * nothing.
 */
package com.sytadex.go.account.setting;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.sytadex.go.account.StringIds;

final class SaveImageDialogListener implements
		DialogInterface.OnClickListener {
	
	final ShowImagePageActivity activity;
	
	SaveImageDialogListener(ShowImagePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			String savedUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), activity.bm, "", "");
			// A null URI means the insert failed, and then nothing is shown.
			if (savedUri != null) {
				Toast.makeText(activity.getApplicationContext(), activity.getString(StringIds.save_image_success), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

}
