/*
 * Click handler for one tab. Index 0 reports one statistic event and any other index a different
 * one, both through EventReporter. It then asks the tab layout to select the tab.
 */
package com.evrotia.gohua.store.view;

import android.view.View;

import com.evrotia.gohua.util.statistic.EventReporter;

final class TabClickListener implements View.OnClickListener {
	/**
	 * Package-private access lets this read the layout's context field.
	 */
	final TabLinearLayout tabLayout;
	private int tabIndex;
	private TabLinearLayout parentLayout;
	
	public TabClickListener(TabLinearLayout tabLayoutView, int index, TabLinearLayout parent) {
		this.tabLayout = tabLayoutView;
		this.tabIndex = index;
		this.parentLayout = parent;
		
	}
	
	@Override
	public final void onClick(View v) {
		if(tabIndex == 0) {
			EventReporter.getInstance(tabLayout.context).reportC000Share(tabLayout.context);
		}else{
			EventReporter.getInstance(tabLayout.context).reportC000Widget(tabLayout.context);
		}
		
		this.tabLayout.scrollToTab(tabIndex);
	}
}
