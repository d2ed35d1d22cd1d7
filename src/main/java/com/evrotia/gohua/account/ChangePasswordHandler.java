/*
 * Applies the result of a password change to ChangePasswordActivity: message 1 is success, 2 is an
 * error about the current password and 3 is an error about the new one. Messages 2 and 3 carry
 * their error code as an Integer in msg.obj. Whatever the message, the progress indicator is
 * hidden and the submit button made clickable afterwards, because every case leaves the switch by
 * break, not return.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.mainentrance.MainEntranceActivity;
import com.sytadex.go.account.setting.SettingActivity;
import com.sytadex.go.account.widget.CustomDialog;
import com.evrotia.gohua.R;

final class ChangePasswordHandler extends Handler {
	final ChangePasswordActivity activity;

	ChangePasswordHandler(final ChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
			case 1 : {
				Toast.makeText(
						activity.getApplicationContext(),
						R.string.go_account_change_password_success,
						Toast.LENGTH_SHORT).show();
				activity.setResult(1);
				// On success the entrance screen is opened with both extras set to 1, then the
				// settings screen is closed by name and this one finishes.
				Intent intent = new Intent(activity,
						MainEntranceActivity.class);
				intent.putExtra("sign_first_entrance", 1);
				intent.putExtra("start_type", 1);
				activity.startActivity(intent);
				ChangePasswordActivity.finishActivityByName(SettingActivity.class.getName());
				activity.finish();
				break;
			}
			case 2 : {
				if (msg.obj == null || !(msg.obj instanceof Integer)) {
					break;
				}
				int code = ((Integer) msg.obj).intValue();
				// Code -21 gets a dialog with no negative button instead of the field error and
				// toast.
				if (code == -21) {
					CustomDialog dialog = new CustomDialog(activity);
					dialog.show();
					dialog.setTitle(R.string.go_account_error_froze_title);
					dialog.setMessage(R.string.go_account_error_account_frozen);
					dialog.hideNegativeButton();
					break;
				}
				ChangePasswordActivity.showPasswordError(activity.oldPasswordText,
						ErrorCodes.getCategory(code));
				// Code -14 marks the field but shows no toast.
				if (((Integer) msg.obj).intValue() != -14) {
					Toast.makeText(
							activity.getApplicationContext(),
							activity.getResources().getString(
									R.string.go_account_error_current_password),
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 3 : {
				if (msg.obj == null || !(msg.obj instanceof Integer)) {
					break;
				}

				int code = ((Integer) msg.obj).intValue();

				Toast.makeText(
						activity.getApplicationContext(),
						ErrorCodes.getMessage(activity.getApplicationContext(),
								code), Toast.LENGTH_SHORT).show();
				ChangePasswordActivity.showPasswordError(activity.newPasswordText,
						ErrorCodes.getCategory(code));
				break;
			}
			default :
				break;
		}
		ChangePasswordActivity
				.hideProgress(activity);
		activity.submitButton.setClickable(true);
	}
}
