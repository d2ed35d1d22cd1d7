/*
 * Handles the sex choice dialog. Item 0 requests with 1 and item 1 with 2. Each shows its label in
 * mTextNickname and keeps the value in loadState, which SettingHandler case 400 later stores.
 * Progress is shown before the switch for any item.
 */
package com.sytadex.go.account.setting;

import android.content.DialogInterface;

import com.sytadex.go.account.StringIds;

final class SettingSexChoiceListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	SettingSexChoiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showProgressBar();
		switch (which) {
		case 0:
			// The request goes out before the label changes, so the screen shows the choice before
			// the server answers.
			activity.mAccountManager.requestWithIntParam(1, activity.context);
			activity.mTextNickname.setText(activity.getResources().getString(StringIds.sex_male));
			activity.loadState = 1;
			break;
		case 1:
			activity.mAccountManager.requestWithIntParam(2, activity.context);
			activity.mTextNickname.setText(activity.getResources().getString(StringIds.sex_female));
			activity.loadState = 2;
			break;

		default:
			break;
		}
	}

}
