/*
 * Applies password-change results to ChangePasswordActivity. After the switch, closing the
 * keyboard, hiding progress and re-enabling submit run for every message. Success shows a toast,
 * sets result 1 and finishes. Errors mark passwordInput for what 2 or confirmPasswordInput for
 * what 3, by the code's category.
 */
package com.sytadex.go.account.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.widget.CustomDialog;

final class ChangePasswordHandler extends Handler {

	final ChangePasswordActivity activity;

	ChangePasswordHandler(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity.getApplicationContext(), StringIds.change_password_success, Toast.LENGTH_SHORT).show();
			activity.setResult(1);
			activity.finish();
			break;
		case 2:
			if (msg.obj != null && msg.obj instanceof Integer) {
				int errCode = (Integer) msg.obj;
				// For code -21 a dialog with the operate_too_often text replaces the field marking
				// and the toast. The break leaves only the switch, so the cleanup below still
				// runs.
				if (errCode == -21) {
					CustomDialog dialog = new CustomDialog(activity);
					dialog.show();
					dialog.setTitle(StringIds.dialog_title);
					dialog.setMessage(StringIds.operate_too_often);
					dialog.hideNegativeButton();
					break;
                } else {
                	ChangePasswordActivity.markPasswordError(activity.passwordInput, ErrorCodes.getCategory(errCode));
				}
				// Every code except -14 also gets the generic fail toast.
				if ((Integer) msg.obj != -14) {
					Toast.makeText(activity.getApplicationContext(),
							activity.getResources().getString(StringIds.change_password_fail),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 3:
			if (null != msg.obj && msg.obj instanceof Integer) {
				int errCode = (Integer) msg.obj;
				// Unlike case 2, this case shows the message for the exact code.
				Toast.makeText(activity.getApplicationContext(),
						ErrorCodes.getMessage(activity.getApplicationContext(), errCode), Toast.LENGTH_SHORT).show();
				ChangePasswordActivity.markPasswordError(activity.confirmPasswordInput, ErrorCodes.getCategory(errCode));
			}
			break;
		default:
			break;
		}
		activity.closeInputSoft();
		ChangePasswordActivity.hideProgress(activity);
		activity.submitButton.setClickable(true);
	}
}
