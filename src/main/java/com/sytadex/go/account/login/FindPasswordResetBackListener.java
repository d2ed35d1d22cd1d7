/*
 * Closes the password-reset screen when the attached view is clicked, by calling finish on
 * FindPasswordResetActivity.
 */
package com.sytadex.go.account.login;

import android.view.View;

/**
 * 重置密码返回按钮监听器
 *
 */
final class FindPasswordResetBackListener implements View.OnClickListener {
	final FindPasswordResetActivity activity;
	
	FindPasswordResetBackListener(FindPasswordResetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
