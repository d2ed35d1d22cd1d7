/*
 * Click handler for the header avatar: it reports the click to EventReporter, then opens
 * SettingActivity when the account manager says the login is valid, and opens LoginActivity
 * otherwise.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.view.View;

import com.sytadex.go.account.setting.SettingActivity;
import com.evrotia.gohua.util.statistic.EventReporter;

final class HeaderAvatarClickListener implements View.OnClickListener {

	final HeaderView header;

	HeaderAvatarClickListener(HeaderView parent) {
		this.header = parent;
	}

	@Override
	public final void onClick(View paramView) {
		// 我的资料设置页面
		EventReporter.getInstance(header.parent.context).reportMeAccountClick(
				header.parent.context);

		if (header.parent.accountManager.isLoginValid()) {
			Intent intent = new Intent(header.parent.context,
					SettingActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets the start succeed even when header.parent.context is not
			// an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			header.parent.context.startActivity(intent);
		} else {
			header.parent.context.startActivity(new Intent(
					header.parent.context, LoginActivity.class));
		}
	}
}
