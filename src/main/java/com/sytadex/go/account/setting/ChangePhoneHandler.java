/*
 * Applies change-phone submit results to ChangePhoneActivity, selected by arg1 alone. An arg1 of 1
 * stops after the common cleanup. The codes -4 and -22 show a dialog with the operate_too_often
 * text. Any other code shows its message as a toast, and category 2 also marks the phone field.
 */
package com.sytadex.go.account.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.widget.CustomDialog;

final class ChangePhoneHandler extends Handler {

	final ChangePhoneActivity activity;

	ChangePhoneHandler(ChangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Keyboard close, progress hide and submit re-enable happen for every message; only arg1 is inspected,
		// never what.
		activity.closeInputSoft();
		ChangePhoneActivity.hideProgress(activity);
		// The button is looked up by id on each message and is never cached.
		activity.findViewById(IdRes.changePhoneNextButton).setClickable(true);
		if (msg.arg1 == 1) {
			return;
		}
		if (msg.arg1 != -4
				&& msg.arg1 != -22) {
			String tipMsg = ErrorCodes.getMessage(activity, msg.arg1);
			int duration = Toast.LENGTH_SHORT;
			Toast.makeText(activity, tipMsg, duration).show();
			// Only category 2 marks the phone field; toasts for other categories leave the field
			// as it is.
			if (ErrorCodes.getCategory(msg.arg1) == 2) {
				activity.phoneInput.showError();
			}
		} else {
            CustomDialog toManyRequestDialog = new CustomDialog(activity);
            toManyRequestDialog.show();
            toManyRequestDialog.setTitle(StringIds.dialog_title);
            toManyRequestDialog.setMessage(StringIds.operate_too_often);
            toManyRequestDialog.hideNegativeButton();
		}
	}
}
