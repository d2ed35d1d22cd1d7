/*
 * Command that, when executed, finishes the Activity given at construction.
 */
package com.sytadex.go.account.action;

import android.app.Activity;

public final class FinishAction extends Action {
	private Activity activity;

	public FinishAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		activity.finish();
	}
}
