package com.evrotia.gohua.defaulttheme.view;

/**
 * 当前显示模式，显示钱还是不显示
 * 
 */
enum DisplayMode {
	/**
	 * 正常显示
	 */
	SHOW_MONEY,
	/**
	 * 不显示
	 */
	NONE,
}
