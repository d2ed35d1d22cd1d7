/*
 * Base ViewGroup that watches touches without consuming them and records which way a horizontal
 * swipe goes. On ACTION_DOWN it stores the raw start point and resets touchMode. The first move
 * past TOUCH_SLOP then sets touchMode to swipe left or right. When enabled is false, every event
 * is intercepted.
 */
package com.go.util.components;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.sytadex.go.common.util.TextSizeUtil;

public class Indicator extends ViewGroup {
	
	public static int MODE_DEFAULT = 0;
	public static int MODE_SWIPE_LEFT = 1;
	public static int MODE_SWIPE_RIGHT = 2;
	/**
	 * Read once, when the class loads.
	 */
	public static final int TOUCH_SLOP = TextSizeUtil.getTouchSlop();
	
	protected int currentIndex = 0;
	
	// 为false时拦截所有触摸事件
	public boolean enabled = true;
	
	public Indicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	protected int pageWidth;
	protected int pageHeight;
	protected float scale;
	protected IndicatorListener listener;

	protected Point touchStart = new Point(-1, -1);
	protected int alpha = 255;
	
	protected int touchMode = MODE_DEFAULT;

	
	/**
	 * Left empty, so this class does not position any children.
	 */
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        
    }
    
    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// When enabled is true, the return value is whatever the superclass gives; the code below
    	// only updates fields.
    	boolean result = super.onInterceptTouchEvent(ev);
    	if(enabled == false) {
    		result = true;
		} else {
	    	switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStart.x = (int) ev.getRawX();
				touchStart.y = (int) ev.getRawY();
				touchMode = MODE_DEFAULT;
				break;
				
			case MotionEvent.ACTION_MOVE:
				float _x = ev.getRawX();
				// The mode is set once per gesture. With a slop of 8 and a down x of 100, a move
				// to 109 sets swipe right.
				if(touchMode == MODE_DEFAULT) {
					if(TOUCH_SLOP <= _x - touchStart.x) {
						touchMode = MODE_SWIPE_RIGHT;
					} else if(TOUCH_SLOP <= touchStart.x- _x) {
						touchMode = MODE_SWIPE_LEFT;
					}
				}
				break;
				
			default:
				break;
			}
		}
    	return result;
    }
}
