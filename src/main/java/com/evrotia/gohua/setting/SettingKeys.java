/*
 * Groups every setting key by its value type. SettingProvider walks these arrays to choose the
 * typed getter or setter for a key, so a key that is in none of the arrays cannot be read or
 * written through the provider.
 */
package com.evrotia.gohua.setting;

/**
 * 保存SettingData里面的所有key键
 * 
 */
public final class SettingKeys {
	public static final String[] BOOL_KEYS = {// 必须保证设置了KEY获取到对应的值
			"mIsUseLock", "is_memory_resident", "mIsPlaySound", "mIsQuake",
			"mIsFullScreen", "mIsSavingModel",
			"mIsDisplayDate", // 是否显示时间

			"mIsLockSound", "mSdDisable",
			"mIsTime24", // 时间24小时制
			"mXiaomiHasDone", "mIsUseNotifier", "mIsUseNotifierApp",
			"mIsUseNotifierSmsPhone", // 锁屏是否使用短信和电话力功能
			"mIsUseNotifierSchedual", // 开启日程同步显示功能
			"mIsUseNotifierCleanupMemory", "go_lock_status_down_key",
			"privacy_protection", "light_screen",

			"HAS_TIP_DOUBLE_LOCK", // 是否提示过双击锁屏
			"IS_USE_PSW_UNLOCK", // 使用密码解锁
			// 是否提示过向左向右滑动解锁
			"first_left_unlock", "first_right_unlock", "first_lock",

			"mIsFirstLaunch" // 是否第一次启动

	};
	/**
	 * A key should appear in only one array: the provider tries the arrays in a fixed order and
	 * uses the first array that contains the key.
	 */
	public static final String[] INT_KEYS = { // int 类型
	"mCurVersionCode", "mRandomType",

			"last_task_id", // 最后获取任务id的版本号
			"last_taskseq_ts_id", // 最后获取任务顺序的version
			"exceedlimit", // 当天任务完成量是否达到上限
			"request_data_interval", // 请求数据的间隔
			"left_unlock_times" // 每天左滑解锁次数

	};
	/**
	 * Empty, so the float branches in SettingProvider's query and update loops never match any
	 * key.
	 */
	public static final String[] FLOAT_KEYS = { // float 类型
	};
	public static final String[] LONG_KEYS = { // long 类型
	"mBgType", "mCustomOffRingType", "mCustomOnRingType",

			"mEmergencyUnlockType", "mScreenTimeOut", "mEscAnimation",

			"randompretime",

			"lock_task_request_mark" };
	public static final String[] STRING_KEYS = { // String 类型
	"mCurThemeName",
			"mDateFormat", "EscDiyRamdomLists",

			"mThemeSelect" // 解锁界面皮肤

	};
}
