/*
 * ViewPager subclass whose own logic is in onInterceptTouchEvent. On a down it records the y
 * position and clears interceptDisabled. While that flag is set, moves return false without asking
 * ViewPager, which leaves them to child views. The other overrides only call super.
 */
package com.evrotia.gohua.store.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * store main viewpager
 *
 */
public class StoreViewpager extends ViewPager {

	public StoreViewpager(Context context) {
		super(context);
	}

	public StoreViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	private float lastY;
	private boolean interceptDisabled = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		boolean passToSuper = true;
		final int action = ev.getAction();
        // Masking removes the pointer-index bits, so multi-touch down and move actions still match
        // these cases.
        switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			final float y = lastY;
			getCurrentItem();
			interceptDisabled = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if(interceptDisabled) {
				passToSuper = false;
			}
			break;
		default :
			break;
		}
        
		// All cases except a disabled move defer to ViewPager's own choice.
		return passToSuper ? super.onInterceptTouchEvent(ev) : intercepted;
	}

	
	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
