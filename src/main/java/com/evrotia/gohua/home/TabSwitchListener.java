/*
 * Selects a MainActivity tab for an index: 3 picks tab4View, 1 and 2 both pick tab2View with
 * currentTab 0 or 1, others do nothing. Always returns 0.
 */
package com.evrotia.gohua.home;

/**
 * 切换标签
 */
final class TabSwitchListener implements IndexMapper {

	/**
	 * 映射索引
	 */
	@Override
	public final int mapIndex(int index) {
		if (index == 3) {
			activity.selectTab(activity.tab4View);
		} else if (index == 1) {
			activity.selectTab(activity.tab2View);
			MainActivity.currentTab = 0;
		} else if (index == 2) {
			activity.selectTab(activity.tab2View);
			MainActivity.currentTab = 1;
		}

		return 0;
	}

	TabSwitchListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	final MainActivity activity;
}
