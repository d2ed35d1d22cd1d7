/*
 * Lays out its children as one horizontal row of equally sized items. Positions start at
 * startOffset with itemSpacing between items, and each child takes itemWidth by itemHeight
 * regardless of its measured size. setItemMetrics must run before layout, or all sizes stay 0.
 */
package com.evrotia.gohua.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.gohua.R;

/**
 * product item viewgroup
 */
public class ItemViewGroup extends ViewGroup {

private int itemWidth;
private int itemSpacing;
private int itemHeight;
private int startOffset;
/**
 * top edge of every child; never changed, so it stays 0
 */
private int top;

	public ItemViewGroup(Context context) {
		super(context);
	}

	public ItemViewGroup(Context context , AttributeSet as) {
		super(context , as);
	}
	
	/**
	 * Also paints the store background color and resets the row to start at x = 0.
	 */
	public final void setItemMetrics(int w , int h , int spacing) {
		setBackgroundColor(getResources().getColor(R.color.store_common_bg_color));
		itemWidth = w;
		itemSpacing = spacing;
		itemHeight = h;
		startOffset = 0;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// With itemWidth 300 and spacing 20, three children sit at 0–300, 320–620 and 640–940. A
		// GONE child still adds its spacing, so it leaves a double gap.
		int l = 0;
		int childCount = getChildCount();
		int h = itemHeight;
		for(int i = 0; i < childCount; i++) {
			if (i == 0) {
				l = startOffset;
			} else {
				l += itemSpacing;
			}
			View child = getChildAt(i);
			if(child.getVisibility() != View.GONE) {
				// Uses the top field, not the onLayout parameter, so every child's top is 0.
				child.layout(l, this.top, l + itemWidth, this.top + h);
				l += itemWidth;
			}
		}
	}
	
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This view's own size comes from the parent's specs. Children are measured with those
		// same specs, though layout ignores their measured sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int childCount = getChildCount();
		for(int i =0; i < childCount; i++) {
			View v = getChildAt(i);
			v.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
