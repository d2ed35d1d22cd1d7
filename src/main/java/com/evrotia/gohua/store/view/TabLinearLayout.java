/*
 * Two-tab strip tied to a ViewPager. It draws an underline under the current tab and colors the
 * tab texts. A tab click or a selected page runs selectTab, which recolors the text and sets the
 * pager item. Scroll callbacks slide the underline. setup must run before any click, page callback
 * or draw, because it supplies the pager, colors, sizes and paint.
 */
package com.evrotia.gohua.store.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.AppEnvironment;

/**
 * store product/withdraw switcher in topbar
 */
public class TabLinearLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
	private int indicatorLeft = 0;
	private int tabWidth = 0;
	private int strokeWidth = 0;
	private int screenWidth = 0;
	private int currentPosition = 0;
	/**
	 * With sub set to 0 in setup, the underline starts at the tab's left edge and spans the whole
	 * tab width.
	 */
	private int indicatorBase;
	/**
	 * Starts at 2 until the first scroll callback sets it to the first child's measured height.
	 */
	private int indicatorY = 2;
	private int indicatorWidth;
	private Paint indicatorPaint;
	private int normalTextColor;
	private int selectedTextColor;
	private int indicatorColor;

	private int selectedTab;
	private ViewPager viewPager;
	/**
	 * Entry i is the TextView id looked up inside child i. The array has two entries, so selectTab
	 * supports only indexes 0 and 1.
	 */
	private int[] tabIds = new int[] { R.id.store_product_tab, R.id.store_withdraw_tab };

	Context context;

	public TabLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void bindTabClicks() {
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			// Each child gets a listener carrying its own index.
			getChildAt(i).setOnClickListener(new TabClickListener(this, i, this));
		}

	}

	/**
	 * Resets the previously selected tab to the normal color, then applies the selected color.
	 * selectedTab is updated before setCurrentItem. If this view also listens to the pager, its
	 * onPageSelected calls back with the same index, which only reapplies the same colors.
	 */
	private void selectTab(int nextTab) {
		Context c = context;
		TextView preTabTv = (TextView) getChildAt(selectedTab).findViewById(tabIds[selectedTab]);
		if (preTabTv != null) {
			preTabTv.setTextColor(normalTextColor);
		}
		TextView currTabTv = (TextView) getChildAt(nextTab).findViewById(tabIds[nextTab]);
		if (currTabTv != null) {
			currTabTv.setTextColor(selectedTextColor);
		}

		selectedTab = nextTab;
		viewPager.setCurrentItem(nextTab, true);
	}

	public final void scrollToTab(int tabIndex) {
		// Jumps the underline straight to the tab's left edge; with tabWidth 540, tab 1 gives 540.
		indicatorLeft = tabWidth * tabIndex;
		selectTab(tabIndex);
	}

	public final void setup(Context c, ViewPager pager) {
		context = c;
		Resources res = context.getResources();
		normalTextColor = res.getColor(R.color.store_tab_no_focus);
		selectedTextColor = res.getColor(R.color.store_tab_focus);
		indicatorColor = res.getColor(R.color.store_tab_focus_line);
		viewPager = pager;
		AppEnvironment.init(c);
		screenWidth = AppEnvironment.screenWidth;

		int sub = 0;
		// On a 1080 px screen each tab and the underline are 540 px wide.
		tabWidth = screenWidth / 2;
		indicatorWidth = tabWidth - 2 * sub;
		indicatorBase = sub;
		strokeWidth = AppEnvironment.dpToPx(5.0F);

		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStrokeWidth(strokeWidth);
		indicatorPaint.setStyle(Paint.Style.STROKE);
		indicatorPaint.setColor(indicatorColor);

		bindTabClicks();

	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// Drawn at indicatorY minus half the stroke, so the stroke's bottom edge sits at
		// indicatorY. It is drawn before the children, so the tab text paints over it.
		canvas.drawLine(indicatorLeft + indicatorBase, indicatorY - strokeWidth / 2, indicatorLeft
				+ indicatorBase + indicatorWidth, indicatorY - strokeWidth / 2, indicatorPaint);
		super.dispatchDraw(canvas);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		indicatorY = getChildAt(0).getMeasuredHeight();
		// For example, page 0 at offset 0.5 with tabWidth 540 puts the underline at 270, halfway
		// between the tabs.
		indicatorLeft = currentPosition * tabWidth + (int) (positionOffset * (tabWidth));
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

}
