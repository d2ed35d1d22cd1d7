package com.evrotia.gohua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrotia.gohua.home.MainActivity;
import com.evrotia.gohua.setting.SettingData;

/**
 * 首次启动（锁屏开启时）的锁屏引导：看过后记下已不是首次启动，进入主界面
 */
public class LockScreenGuideActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen_guide);
		findViewById(R.id.lock_screen_guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SettingData.getInstance().setBoolean("mIsFirstLaunch", Boolean.FALSE);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
