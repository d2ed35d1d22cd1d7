package com.evrotia.gohua;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * 启动页：显示片刻后由 SplashJumpTask 转到锁屏引导（首次启动且锁屏开启时）或主界面
 */
public class StartActivity extends Activity {

	/** 启动页停留的时间 */
	static final long SPLASH_DELAY = 1000L;

	private final Handler handler = new Handler();
	private SplashJumpTask jumpTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_layout);
		jumpTask = new SplashJumpTask(this);
		handler.postDelayed(jumpTask, SPLASH_DELAY);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(jumpTask);
		super.onDestroy();
	}
}
