/*
 * Command that, when executed, delivers a back press to the Activity given at construction.
 */
package com.sytadex.go.account.action;

import android.app.Activity;

public final class BackPressAction extends Action {
	private Activity activity;

	public BackPressAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.onBackPressed();
	}
}
