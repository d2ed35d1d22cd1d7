package com.evrotia.gohua.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.LogBuffer;

/**
 * Receives the invite details loaded for InviteFriendActivity and shows them. It fills the rule
 * text and the invite button with the prices, keeps the result for CopyCodeClickListener to copy,
 * and saves the code and prices to the activity's preferences.
 */
final class InviteHandler extends Handler {
	final InviteFriendActivity activity;

	InviteHandler(InviteFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int flag = msg.what;
		String logText = "flag =" + flag;
		LogBuffer.flush();
		switch (flag) {
		case 4099: {
			Bundle bundle = msg.getData();
			InviteResult result = (InviteResult) bundle.getSerializable("result_key");

			// A message without a result under "result_key" leaves the screen and the saved values
			// as they were.
			if (result != null) {
				activity.mRuleText.setText(String.format(activity.getString(R.string.invite_friend_rule_detail_str), result.invitePrice, result.beInvitedPrice));
				activity.mInviteButton.setText(String.format(activity.getString(R.string.invite_friend_invite_bt_str), result.invitePrice));

				activity.mShareInfo = result;
				// Each value is committed through its own editor call. Prices are narrowed from
				// double to float for storage.
				activity.mPrefs.edit().putString("code", activity.mShareInfo.code).commit();
				activity.mPrefs.edit().putFloat("invitePrice", (float) activity.mShareInfo.invitePrice).commit();
				activity.mPrefs.edit().putFloat("beInvitedPrice", (float) activity.mShareInfo.beInvitedPrice).commit();
			}
		}
			break;
		default:
			break;
		}
	}
}
