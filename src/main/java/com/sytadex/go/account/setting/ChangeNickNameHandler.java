/*
 * Applies nickname-change results to ChangeNickNameActivity. Progress is hidden for every message,
 * including what 3, which NickNameInputWatcher sends when it strips characters. On success, the
 * typed nickname is stored in the account manager, result 1 is set and the screen closes. On
 * failure, an error toast appears only when obj is an Integer, and submit is re-enabled.
 */
package com.sytadex.go.account.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;

final class ChangeNickNameHandler extends Handler {

	final ChangeNickNameActivity activity;

	ChangeNickNameHandler(ChangeNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ChangeNickNameActivity.hideProgress(activity);
		switch (msg.what) {
		case 1:
			Toast.makeText(activity.getApplicationContext(), StringIds.change_nickname_success, Toast.LENGTH_SHORT).show();
			// The nickname comes from the input field at this moment, not from the server reply.
			activity.accountManager.setPetname(activity.nickNameInput.getText().toString());
			activity.setResult(1);
			activity.closeInputSoft();
			activity.submitButton.setClickable(true);
			activity.finish();
			break;
		case 2:
			if (null != msg.obj && msg.obj instanceof Integer) {
				int errCode = (Integer) msg.obj;
				Toast.makeText(activity.getApplicationContext(), ErrorCodes.getMessage(activity.getApplicationContext(), errCode),
						Toast.LENGTH_SHORT).show();
			}
			activity.closeInputSoft();
			activity.submitButton.setClickable(true);
			break;
		case 3:
			// This case leaves the keyboard and the submit button untouched.
			Toast.makeText(activity.getApplicationContext(), activity.getString(StringIds.nickname_invalid_char), Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
