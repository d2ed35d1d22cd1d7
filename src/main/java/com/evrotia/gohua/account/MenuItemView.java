/*
 * Fixed-height menu row that lays out an icon on the left, a title, a right arrow and an optional
 * bottom divider in one FrameLayout, sized with ScreenSizeHelper. Each constructor sets the title,
 * icon and divider choice before it calls buildViews, which reads those fields, so they must be
 * set first. The three-argument form uses the about icon and no divider; the four-argument form
 * keeps the divider.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;

public final class MenuItemView extends FrameLayout {

	final MineView parent;

	/**
	 * Cleared only by the three-argument constructor, and read only inside buildViews, so changing
	 * it after construction has no effect.
	 */
	boolean showDivider = true;

	int iconRes;
	String title;

	TextView titleView;

	ImageView dividerView;
	ImageView arrowView;
	ImageView iconView;

	LayoutParams titleParams;
	LayoutParams iconParams;
	LayoutParams arrowParams;
	LayoutParams dividerParams;

	public MenuItemView(MineView parent, Context context, String str) {
		super(context);
		this.parent = parent;
		title = str;
		iconRes = R.drawable.myinfo_about;
		showDivider = false;
		buildViews();
	}

	public MenuItemView(MineView parent, Context context, String str, int resId) {
		super(context);
		this.parent = parent;
		title = str;
		iconRes = resId;
		buildViews();
	}

	private void buildViews() {
		iconView = new ImageView(getContext());
		iconView.setImageResource(iconRes);
		iconParams = new LayoutParams(ScreenSizeHelper.scaleWidth(60),
				ScreenSizeHelper.scaleWidth(60), Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
		iconParams.leftMargin = ScreenSizeHelper.scaleWidth(48);
		iconView.setLayoutParams(iconParams);

		titleView = new TextView(getContext());
		titleView.setTextColor(0xFF444444);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenSizeHelper.scaleWidth(48));
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(title);
		titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
		// 138 = the icon's left margin of 48 + the icon's width of 60 + a gap of 30, so the title
		// starts just right of the icon.
		titleParams.leftMargin = ScreenSizeHelper.scaleWidth(138);
		titleView.setLayoutParams(titleParams);

		arrowView = new ImageView(getContext());
		arrowView.setImageResource(R.drawable.task_arrow_r);
		arrowParams = new LayoutParams(ScreenSizeHelper.scaleWidth(24),
				ScreenSizeHelper.scaleWidth(48), Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);
		arrowParams.rightMargin = ScreenSizeHelper.scaleWidth(48);
		arrowView.setLayoutParams(arrowParams);

		dividerView = new ImageView(getContext());
		dividerView.setBackgroundColor(0xFFE2E2E2);
		// The height falls back to 1 pixel when scaleWidth(1) gives 0 or less, so the line never
		// collapses to nothing.
		dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenSizeHelper.scaleWidth(1) > 0 ? ScreenSizeHelper
						.scaleWidth(1) : 1, Gravity.LEFT | Gravity.BOTTOM);
		dividerParams.leftMargin = ScreenSizeHelper.scaleWidth(48);
		dividerView.setLayoutParams(dividerParams);

		addView(iconView);
		addView(titleView);
		addView(arrowView);

		if (showDivider) {
			addView(dividerView);
		}

		// The row is the full screen width and 168 scaled units high; the 60-high icon and the
		// 48-high arrow are centred vertically inside it.
		LayoutParams params = new LayoutParams(ScreenSizeHelper.screenWidth,
				ScreenSizeHelper.scaleWidth(168), Gravity.TOP
						| Gravity.CENTER_HORIZONTAL);
		setLayoutParams(params);
	}
}
