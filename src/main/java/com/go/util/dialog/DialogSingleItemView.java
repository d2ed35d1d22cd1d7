/*
 * A row container that returns true from onInterceptTouchEvent, so every touch is handled by the
 * row itself and none reaches its child views.
 */
package com.go.util.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 对话框中的单项视图,拦截所有触摸事件,不交给子视图处理
 *
 */
public class DialogSingleItemView extends LinearLayout {
	public DialogSingleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = true;
		return ret;
	};
}
