/*
 * Registration-success screen with a close button and a bind-phone button. Both share one
 * RegisterSucceedClickListener, which finishes this screen and, for bind phone, first opens the
 * phone-binding screen.
 */
package com.sytadex.go.account.login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;

/**
 * 注册成功
 */
public class RegisterSucceed extends IActivity {
	
	private LinearLayout closeButton;
	private LinearLayout bindPhoneButton;

	/**
	 * Created during field initialisation, before onCreate runs. It only stores this activity.
	 */
	private View.OnClickListener clickListener = new RegisterSucceedClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.register_succeed);

		closeButton = (LinearLayout) findViewById(IdRes.register_succeed_close_button);
		bindPhoneButton = (LinearLayout) findViewById(IdRes.register_succeed_bind_phone_button);
		closeButton.setOnClickListener(clickListener);
		bindPhoneButton.setOnClickListener(clickListener);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
