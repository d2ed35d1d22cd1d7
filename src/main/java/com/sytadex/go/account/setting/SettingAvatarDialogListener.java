/*
 * Handles the avatar-source dialog. Item 0 opens the camera and asks it to write faceImage.jpeg
 * into SETTING_AVATAR_IMG_CACHE_DIR. Item 1 opens the document picker when SDK_ABOVE_19 is set and
 * the gallery otherwise.
 */
package com.sytadex.go.account.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

final class SettingAvatarDialogListener implements
		DialogInterface.OnClickListener {

	final SettingActivity activity;

	SettingAvatarDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SettingActivity.SETTING_AVATAR_IMG_CACHE_DIR,
					"faceImage.jpeg")));
			// Request code 10 lets the activity tell the camera result apart in its result
			// callback.
			activity.startActivityForResult(intent, 10);
			break;
		case 1:
			if (activity.SDK_ABOVE_19) {
				activity.openDocumentPicker();
			} else {
				activity.pickImageFromGallery();
			}
			break;

		default:
			break;
		}
	}

}
