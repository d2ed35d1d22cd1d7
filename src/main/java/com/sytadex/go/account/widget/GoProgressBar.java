package com.sytadex.go.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.go.util.components.GoLoadingView;

/**
 * The account screens' loading indicator: the library's loading animation.
 */
public class GoProgressBar extends GoLoadingView {

	public GoProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
