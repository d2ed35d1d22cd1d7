/*
 * Shows a first-login screen with two tappable layouts that both go to one
 * FirstLoginGoldClickListener built with this activity.
 */
package com.sytadex.go.account.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;

public class FirstLoginGoldStatus extends IActivity {

	private LinearLayout firstButton;
	private LinearLayout secondButton;

	/**
	 * Field initializers run at construction, before onCreate, so this reference and the listener
	 * exist before the buttons are wired.
	 */
	Context context = this;

	private View.OnClickListener clickListener = new FirstLoginGoldClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.account_first_login_gold);
		firstButton = (LinearLayout) findViewById(IdRes.first_button);
		secondButton = (LinearLayout) findViewById(IdRes.second_button);

		firstButton.setOnClickListener(clickListener);
		secondButton.setOnClickListener(clickListener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
