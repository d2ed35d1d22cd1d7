/*
 * Applies SettingActivity's background results on the handler's thread. The cases show an error
 * toast, load a cached avatar, store the birthday, log out, or store the chosen sex value. Stores
 * in the account manager happen here, after the matching request completes.
 */
package com.sytadex.go.account.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.go.util.DateUtils;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ErrorCodes;

final class SettingHandler extends Handler {

	final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if (null != msg.obj && msg.obj instanceof Integer) {
				int errCode = (Integer) msg.obj;
				Toast.makeText(activity.getApplicationContext(),
						ErrorCodes.getMessage(activity.getApplicationContext(), errCode), Toast.LENGTH_SHORT).show();
			}
			activity.hideProgressBar();
			break;
		case 40:
			String cacheFileName = (String) msg.obj;
			// The timeout is cancelled before loading so it cannot fire once the image has
			// arrived.
			activity.cancelTimeout();
			activity.mImageLoader.load(cacheFileName);
			activity.mAccountManager.setOpenidPetname(cacheFileName);
			break;
		case 100:
			// No break: an avatar update also runs all of the birthday work below.
			activity.mAccountManager.setTag(activity.mImagePath);
			// fall through
		case 200: //更新生日
			activity.mAccountManager.setToken(activity.mTextBirthday.getText().toString());
			// The month gets 1 added before formatting, turning the picker's zero-based value into
			// 1 to 12.
			activity.mAccountManager.setUsername(DateUtils.formatMonthDay(activity.birthMonth + 1, activity.birthDay));
			activity.hideProgressBar();
			// The birthday flag broadcast is sent only when the activity had no birthday before.
			if (!activity.hasBirthday) {
				activity.sendBroadcast(new Intent("action_send_goaccount_birthday_flag"));
			}
			break;
		case 300:
			Toast.makeText(activity.context, activity.getString(StringIds.logout_tip), Toast.LENGTH_SHORT).show();
			new SettingExitRunnable(activity).run();
			break;
		case 400:
			// loadState was set to 1 or 2 by SettingSexChoiceListener when the choice was made.
			activity.mAccountManager.setUserType(activity.loadState);
			activity.hideProgressBar();
			// This sex-flag broadcast depends on hasPhone, not on any sex field.
			if (!activity.hasPhone) {
				activity.sendBroadcast(new Intent("action_send_goaccount_sex_flag"));
			}
			break;
		default:
			break;
		}
	}
}
