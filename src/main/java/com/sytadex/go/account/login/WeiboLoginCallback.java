/*
 * Handles account results for the Weibo login screen; only tag 28 is acted on. With state 1 and a
 * JSONObject payload, it applies the login data, reports statistics, clears the direct-login
 * preference, posts message 8, opens the main entrance and finishes the login screen. State -1
 * hides progress and shows the login-error toast.
 */
package com.sytadex.go.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.mainentrance.MainEntranceActivity;

import org.json.JSONObject;

/**
 * 微博登录回调。
 */
public final class WeiboLoginCallback implements ResultCallback {
	final WeiboLoginWebViewActivity activity;

	public WeiboLoginCallback(WeiboLoginWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResult(long id, int tag, int state, Object... arguments) {
		switch (tag) {
		case 28:
			if (state == 1) {
				// A state-1 result without a JSONObject as its first argument takes no action.
				if (arguments[0] != null && arguments[0] instanceof JSONObject) {
					// Stored user data is cleared only when no session is active, before the new
					// login data is applied.
					if (!activity.accountManager.isSessionActive()) {
						UserInfoManager.clearData();
					}
					AccountManager.applyLoginData((JSONObject) arguments[0],
										activity.accountManager);
					StatsReporter.sendEvent(activity, "en_weibo");
					StatsReporter.sendEventWithCode(activity, "is_band", 2);
					// commit writes synchronously before the next screen starts.
					activity.getSharedPreferences("go_account_pre",Context.MODE_PRIVATE).edit().putBoolean("go_account_derect_login", false).commit();
					
					Message msg = activity.handler.obtainMessage(8);
					activity.handler.sendMessage(msg);
					Intent intent = new Intent(activity, MainEntranceActivity.class);
					intent.putExtra("start_type", 1);
					activity.startActivity(intent);
					((Activity)activity.context).finish();
				}												
			} else if (state == -1) {
				activity.hideProgress();
				activity.showToast(activity.getString(StringIds.weibo_login_error));
			}
			break;
		default:
			break;
		}
	}
}
