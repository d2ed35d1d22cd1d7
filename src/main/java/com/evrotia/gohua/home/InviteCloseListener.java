/*
 * Closes the invite screen: a click on the view it is attached to finishes InviteFriendActivity.
 */
package com.evrotia.gohua.home;

import android.view.View;

final class InviteCloseListener implements View.OnClickListener {
	final InviteFriendActivity activity;

	InviteCloseListener(InviteFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
