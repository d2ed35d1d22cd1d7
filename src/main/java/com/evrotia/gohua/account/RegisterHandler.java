/*
 * Handler that carries out RegisterActivity's screen updates according to the message code. Codes
 * cover hiding progress, showing page two, error toasts built from ErrorCodes, closing the screen,
 * and the success path that saves profile data, requests the invite bonus and opens LoginActivity.
 * It reaches the activity's fields and static helpers directly, so it must be built with the
 * activity it serves.
 */
package com.evrotia.gohua.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.api.ErrorCodes;
import com.evrotia.gohua.R;
import com.evrotia.gohua.home.InviteResult;

final class RegisterHandler extends Handler {

	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4104:
			RegisterActivity.hideProgress(activity);
			break;
		case 5:
			RegisterActivity.showToast(activity,
					ErrorCodes.getMessage(activity.getApplicationContext(), 110));
			RegisterActivity.showSecondStep(activity);
			break;
		case 8:
			// Both the avatar URL and the nick name are set to the phone number.
			activity.accountManager.setBindMobile(1);
			activity.accountManager.setAvatarUrl(activity.accountInfo.getPhone());
			activity.accountManager.setNickName(activity.accountInfo.getPhone());
			activity.accountManager.clearCache();
			RegisterActivity.showToast(activity, "注册成功，请登录！");

			// 注册成功后刷新界面
			Intent intent = new Intent("need_to_refresh_ui");
			activity.sendBroadcast(intent);

			// The invite request uses the invite code stored from page one and is sent before the
			// activity finishes.
			RegisterActivity.requestInviteBonus(activity,
					activity.accountInfo.getInviteCode());

			Intent intent2 = new Intent();
			intent2.setClass(activity, LoginActivity.class);

			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent2);
			activity.finish();
			break;
		case -1:
			// obj is unboxed here, so every sender of -1 must put an Integer there, as showError
			// and onResult do.
			int error2 = (Integer) msg.obj;
			RegisterActivity.showToast(activity,
					ErrorCodes.getMessage(activity.getApplicationContext(), error2));
			break;
		case 9:
			RegisterActivity.hideProgress(activity);
			RegisterActivity.showToast(activity,
					activity.getResources().getString(
							R.string.go_account_http_register_code_error));
			break;
		case 4097:
			activity.finish();
			break;
		case 4099:
			// ////////开始检测邀请码////////
			Bundle b = msg.getData();
			InviteResult result = (InviteResult) b
					.getSerializable("result_key");
			// Whether or not a result is present, the activity finishes once this reply is
			// handled.
			if (result != null) {
				@SuppressWarnings("unused")
				int bonus = result.count;
			}
			// ////////结束检测邀请码////////
			activity.finish();
			break;
		default:
			break;
		}
	}
}
