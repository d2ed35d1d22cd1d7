/*
 * Routes clicks from the registration-success screen by view id. Close finishes the screen. Bind
 * phone starts BindingPhoneActivity and then finishes, so going back does not return here. Other
 * ids are ignored.
 */
package com.sytadex.go.account.login;

import android.content.Intent;
import android.view.View;

import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.setting.BindingPhoneActivity;

/**
 * 注册成功界面点击事件监听器
 */
final class RegisterSucceedClickListener implements View.OnClickListener {
	final RegisterSucceed activity;
	
	RegisterSucceedClickListener(RegisterSucceed activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == IdRes.register_succeed_close_button) {					
			activity.finish();
		} else if (view.getId() == IdRes.register_succeed_bind_phone_button) {					 
			Intent intent = new Intent(activity, BindingPhoneActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
