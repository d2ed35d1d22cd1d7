/*
 * Handles message 8 from the Weibo login callback by showing a success toast. It shows the
 * change-phone tip when the launching intent has the change-phone flag, and otherwise a fixed
 * login-success text. Other messages are ignored.
 */
package com.sytadex.go.account.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytadex.go.account.StringIds;

/**
 * 微博登录消息处理器。
 */
final class WeiboLoginHandler extends Handler {
	final WeiboLoginWebViewActivity activity;
	
	WeiboLoginHandler(WeiboLoginWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 8:
			if (activity.getIntent().getBooleanExtra("go_account_changePhone", false)) {
				activity.showToast(activity.getResources().getString(StringIds.change_phone_login_tip));
			} else {
				Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
