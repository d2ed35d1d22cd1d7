/*
 * Closes the find-password screen when the attached view is clicked.
 */
package com.sytadex.go.account.login;

import android.view.View;

/**
 * 找回密码界面关闭按钮监听。
 */
final class FinishClickListener implements View.OnClickListener{
	final FindPasswordActivity activity;
	
	FinishClickListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
