/*
 * Routes clicks from the action bar's left layout to its leftAction and clicks from its right
 * layout to its rightAction; clicks from other views are ignored.
 */
package com.sytadex.go.account.widget;

import android.view.View;
import com.sytadex.go.account.IdRes;

public final class TopActionBarClickListener implements View.OnClickListener {

	final TopActionBarView bar;

	public TopActionBarClickListener(TopActionBarView bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View paramView) {
		int id = paramView.getId();
		if (id == IdRes.actionBarLeftLayout) {
			bar.leftAction.execute();
		} else if (id == IdRes.actionBarRightLayout) {
			bar.rightAction.execute();
		}
	}
}
