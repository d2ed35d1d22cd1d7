/*
 * Handler that reloads MainActivity's data by calling setData for every message it receives,
 * whatever its what code or contents.
 */
package com.evrotia.gohua.home;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后刷新数据
 */
final class MainRefreshHandler extends Handler {

	MainRefreshHandler(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	/**
	 * 处理消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.setData();
	}

	final MainActivity activity;
}
