/*
 * Abstract frame layout whose two constructors both call init, so it runs before any subclass
 * field initialisers and cannot rely on them.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class ComFrame extends FrameLayout{

	public ComFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ComFrame(Context context) {
		super(context);
		init();
	}
	
	protected abstract void init();

}
