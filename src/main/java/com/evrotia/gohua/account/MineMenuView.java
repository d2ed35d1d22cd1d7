/*
 * White menu section of the account page, stacked vertically: a top separator, three MenuItemView
 * rows and a bottom separator. Each row is wired through MineView.setItemTouchListener to the
 * activity it opens. The last row uses the constructor without a divider, so the bottom separator
 * alone closes the list.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.AppIntroductionActivity;
import com.evrotia.gohua.home.AppSettingsActivity;
import com.evrotia.gohua.store.OrderRecordsActivity;

final class MineMenuView extends AbstractVerticalLayout {

	final MineView parent;

	MineMenuView(MineView parent, Context context) {
		super(context);
		this.parent = parent;
		initContent();
	}

	@Override
	protected final void initContent() {
		// The parent constructor calls this before parent is set; the constructor above calls it
		// again once it is.
		if (parent == null) {
			return;
		}
		setBackgroundColor(0xFFFFFFFF);
		// Its size comes from MineView.infoParams, so MineView, not this class, sets the box of
		// the menu.
		setLayoutParams(parent.infoParams);

		// One params object is shared by both separators: full width and 2 scaled units high, with
		// 2 pixels used when the scaled value is 0 or less.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenSizeHelper.scaleWidth(2) > 0 ? ScreenSizeHelper
						.scaleWidth(2) : 2);
		ImageView separator = new ImageView(getContext());
		separator.setBackgroundColor(0xFFE2E2E2);
		separator.setLayoutParams(params);

		ImageView topSeparator = new ImageView(getContext());
		topSeparator.setBackgroundColor(0xFFE2E2E2);
		topSeparator.setLayoutParams(params);

		// The order of the addView calls is the on-screen order, from top to bottom.
		addView(topSeparator);

		// 订单记录
		MenuItemView item1 = new MenuItemView(
				parent,
				getContext(),
				getResources().getString(R.string.store_order_manage_title_str),
				R.drawable.store_enter_in_myinfo);
		addView(item1);
		MineView.setItemTouchListener(parent, item1, OrderRecordsActivity.class);

		// 解锁设置
		MenuItemView item3 = new MenuItemView(parent, getContext(),
				getResources().getString(R.string.go_account_mine_locker_title),
				R.drawable.myinfo_settings);
		addView(item3);
		MineView.setItemTouchListener(parent, item3, AppSettingsActivity.class);

		// 关于go解锁屏
		MenuItemView item4 = new MenuItemView(
				parent,
				getContext(),
				getResources().getString(R.string.go_account_mine_about_title));
		addView(item4);
		MineView.setItemTouchListener(parent, item4, AppIntroductionActivity.class);

		addView(separator);
	}
}
