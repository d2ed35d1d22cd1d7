/*
 * Handles account-server replies for the phone-binding screen and turns each one into handler
 * messages and screen actions on the BindingPhoneActivity it holds. A successful funid 25 reply
 * closes the change-phone screen, refreshes account listeners and finishes this screen. A
 * successful funid 15 reply posts message 5, and every other outcome goes to sendResultMessage.
 */
package com.evrotia.gohua.account;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.setting.ChangePhoneActivity;
import com.go.util.log.DebugLog;

final class BindingCallback implements ResultCallback {
	final BindingPhoneActivity activity;

	BindingCallback(final BindingPhoneActivity activity) {
		this.activity = activity;
	}

	BindingCallback(final BindingPhoneActivity activity, final byte marker) {
		this(activity);
	}

	/**
	 * Both handled cases read obj[0] for the log text, so replies for funid 25 and 15 need at
	 * least one element, and a successful 25 needs two. Message 4 is posted after every branch,
	 * including the finishing one, so the handler hides the progress shown when the request
	 * started.
	 */
	@Override
	public final void onResult(long callTime, int funid, int result, Object... obj) {
		String msg;
		switch (funid) {
			case 25 :
				msg = "国内检测验证码：" + "funid：" + funid + " result:" + result + " obj" + obj[0];
				DebugLog.stop();
				if (result == 1) {
					activity.handler.sendEmptyMessage(8);
					BindingPhoneActivity.finishActivityByName(ChangePhoneActivity.class.getName());
					AccountManager.getInstance(activity.getApplicationContext()).notifyListeners();
					if (obj[1] != null  
							&& !"".equals(obj[1].toString())) {
						AccountManager.getInstance(activity.getApplicationContext())
							.setAvatarUrl(obj[1].toString());
					}
					activity.finish();
				} else {
					BindingPhoneActivity.sendResultMessage(activity, funid, result);
				}
				break;
			case 15 :
				msg = "获取短信验证码：" + "funid：" + funid + " result:" + result + " obj" + obj[0];
				DebugLog.stop();
				if (result == 1) {
					activity.handler.sendEmptyMessage(5);
				} else {
					BindingPhoneActivity.sendResultMessage(activity, funid, result);
				}
				break;
			default :
				BindingPhoneActivity.sendResultMessage(activity, funid, result);
				break;
		}
		activity.handler.sendEmptyMessage(4);
	}
}
