/*
 * Turns register outcomes posted by RegisterCallback into UI changes. Code 12 reports the sign-up,
 * sets a flag in preferences and opens MainEntranceActivity with the new user's id and token, 11
 * marks the username field as taken, -1 shows the mapped error, and 4 hides progress.
 */
package com.sytadex.go.account.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.api.ErrorCodes;
import com.sytadex.go.account.mainentrance.MainEntranceActivity;

/**
 * 注册handler
 *
 */
final class RegisterHandler extends Handler {
	final RegisterActivity activity;  

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 注册成功
		case 12 : {
			activity.hideProgress();
			StatsReporter.sendEventWithCode(activity, "signup_success", 2);
			StatsReporter.sendEventWithCode(activity, "is_band", 1);
			
			Intent intent = new Intent(activity, MainEntranceActivity.class);
			intent.putExtra("sign_first_entrance", 0);
			intent.putExtra("start_type", 1);
			// The flag is written with commit, which writes synchronously, so it is stored before
			// MainEntranceActivity is started.
			SharedPreferences set = activity.getSharedPreferences("go_account_pre",
					  Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor = set.edit();
			 editor.putBoolean("sign_first_entrance_register", true);
			 editor.commit();
			
			// lastClickTime holds the user id set by RegisterCallback; 0 means none was parsed,
			// and the extra is then left out.
			if ( activity.lastClickTime != 0L ) {
				intent.putExtra("change_userid", activity.lastClickTime);
			}
			
			// phoneNumber holds the access token from the reply; a null or empty value skips the
			// extra.
			if ( activity.phoneNumber != null && !"".equals(activity.phoneNumber) ) {
				intent.putExtra("change_accesstoken", activity.phoneNumber);
			}
			
			activity.startActivity(intent);
			activity.finish();
			break;
		}	
		// 用户名已存在
		case 11: {
			activity.confirmInput.showError();
			String errmsg = "用户名已经被注册，请重新输入！";
			activity.showToast(errmsg);
			activity.hideProgress();
			break;
		}
		
		// 请求失败：msg.obj 为错误码
		case -1: {
			activity.hideProgress();
			// msg.obj must be an Integer error code here; unboxing fails on anything else.
			activity.showToast(ErrorCodes.getMessage(activity.getApplicationContext(), (Integer) msg.obj));
			break;
		}
		case 4: {
			activity.hideProgress();
			break;
		}
		default:{
			break;
		}
		
		}
	}
}
