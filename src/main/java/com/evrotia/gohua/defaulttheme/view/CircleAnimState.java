package com.evrotia.gohua.defaulttheme.view;

/**
 * 点击区域金钱图标的动画状态
 * 
 */
enum CircleAnimState {
	/**
	 * 初始待机, 显示圆圈
	 */
	STAND_SHOW_CIRCLE,
	/**
	 * 初始待机, 缩放圆圈
	 */
	STAND_SCALE_CIRCLE,
	/**
	 * 点击下状态
	 */
	TOUCH_DOWN,
	/**
	 * 点击后状态
	 */
	TOUCH_UP,
	/**
	 * 持续按下状态
	 */
	TOUCH_ING,
	/**
	 * 正常待机, 短暂停留后进入缩放圆圈
	 */
	STAND_NORMAL,
}
