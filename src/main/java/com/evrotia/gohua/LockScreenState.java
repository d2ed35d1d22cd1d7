package com.evrotia.gohua;

import com.evrotia.gohua.setting.SettingData;

/**
 * 锁屏是否开启（设置项 mIsUseLock）
 */
public final class LockScreenState {

	private LockScreenState() {
	}

	public static boolean isEnabled() {
		SettingData data = SettingData.getInstance();
		return data != null && Boolean.TRUE.equals(data.getAsBoolean("mIsUseLock"));
	}
}
