/*
 * Click handler for the header name text: it opens SettingActivity when the login is valid and
 * LoginActivity otherwise, and unlike the avatar handler it reports no event and sets no intent
 * flags.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.view.View;

import com.sytadex.go.account.setting.SettingActivity;

final class HeaderNameClickListener implements View.OnClickListener {

	final HeaderView header;

	HeaderNameClickListener(HeaderView parent) {
		this.header = parent;
	}

	@Override
	public final void onClick(View paramView) {
		if (header.parent.accountManager.isLoginValid()) {
			header.parent.context.startActivity(new Intent(
					header.parent.context, SettingActivity.class));
		} else {
			header.parent.context.startActivity(new Intent(
					header.parent.context, LoginActivity.class));
		}
	}
}
