/*
 * ViewPager that wraps any adapter with more than one page in a LoopAdapter. getCurrentItem and
 * setCurrentItem convert between real and inner positions, so callers only see real positions.
 * Auto-play is driven by message 0 on autoHandler. A touch down pauses it and a touch up
 * reschedules it. swipeMode decides whether drags at the first or last page are handed to the
 * parent. The internal page listener is registered with ViewPager, while the public setter only
 * stores the caller's listener.
 */
package com.go.util.components;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressWarnings("deprecation")
public class LoopViewPager extends ViewPager {
	private boolean infinite = false;
	/**
	 * Delay, in ms, before auto-play resumes after a touch up.
	 */
	long intervalMillis = 5000;

	private PagerAdapter adapter;
	LoopAdapter loopAdapter;
	/**
	 * 0 steps backward, any other value steps forward.
	 */
	private int direction = 1;
	private boolean loopEnabled = true;
	
	private boolean touchEnabled = true;
	/**
	 * 为2时，在首页和末页把滑动交给父视图处理
	 */
	private int swipeMode = 0;
	
	private float downX;
	private float downY;
	private boolean autoPlayEnabled = true;

    private boolean autoPlaying = true;
    private boolean pausedByUser = false;
    private float lastX = 0;

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super so ViewPager receives the internal listener; this class's override would
		// only store it. The field is already set here because field initialisers run before the
		// constructor body.
		super.setOnPageChangeListener(internalPageListener);

	}
	
	boolean canLoop = true;
	/**
	 * Removing before sending keeps at most one pending auto-play message.
	 */
	final void scheduleAutoPlay(long delay) {
		autoHandler.removeMessages(0);
		autoHandler.sendEmptyMessageDelayed(0, delay);
	}
	
	/**
	 * Works on the real position ±1 and lets setCurrentItem map it to the inner index. Does
	 * nothing when the adapter has one page or fewer.
	 */
	public final void scrollToNext() {
        if (canLoop) {
            int item = getCurrentItem();
            if(direction==0){
            	item--;
            }else{
            	item++;
            }
            setCurrentItem(item, true);
        }
	}
	
	public PagerAdapter getAdapter() {
		// Returns the caller's adapter, never the LoopAdapter wrapper.
		return loopAdapter != null ? loopAdapter.getRealAdapter() : adapter;
	}
	
	public int getCurrentItem() {
		return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem())
				: super.getCurrentItem();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		/*
		 * 滑动的时候停止，抬起的时候开始
		 */
		
		if(this.touchEnabled)
		{
			//自动播放
			boolean b1=ev.getAction()==MotionEvent.ACTION_DOWN;
			// pausedByUser is what lets the later ACTION_UP restart auto-play.
			if (b1 && autoPlaying) {
				this.pausedByUser = true;
				this.autoPlaying = false;
				autoHandler.removeMessages(0);
			}
			else if (ev.getAction() == MotionEvent.ACTION_UP && this.pausedByUser)
			{
				this.autoPlaying=true;
				scheduleAutoPlay(intervalMillis);
			}
		} 
		
		
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
				downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A movement under 10 px on both axes counts as a tap.
			if (Math.abs(ev.getX() - downX) < 10
					&& Math.abs(ev.getY() - downY) < 10 && this.tapListener != null) {
				LoopViewPager.this.getCurrentItem();
			}
		}
		
		if(swipeMode==2||swipeMode==1){
			lastX = ev.getX();
			int currentPos = this.getCurrentItem();
			PagerAdapter adapter = getAdapter();
			int basePos = adapter == null ? 0 : adapter.getCount();
			// Edge drag means at the first page dragging right, or at the last page dragging left.
			// Only mode 2 lets the parent take the gesture. Mode 1 falls through to the line that
			// blocks the parent.
			if ((currentPos == 0 && downX <= lastX) || (currentPos == basePos - 1 && downX >= lastX)){
				if(swipeMode==2){
					getParent().requestDisallowInterceptTouchEvent(false);
					return super.onTouchEvent(ev);
				}
			} 
		}
		// In every other case the parent may not intercept, so the pager keeps the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
	
	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		// 大于1才初始化loopadapter
		if (this.adapter.getCount() > 1) {
			canLoop = true;
			loopAdapter = new LoopAdapter(this.adapter);
			loopAdapter.setInfinite(infinite);
			super.setAdapter(loopAdapter);
		} else {
			canLoop = false;
			super.setAdapter(this.adapter);
		}
		// when adapter is changed, set the viewpager current item to the first
		// page
		setCurrentItem(0, false);
	}

	public void setCurrentItem(int item) {
		// Compares real positions and does nothing when the pager is already on that page.
		if (getCurrentItem() != item) {
			setCurrentItem(item, true);
		}
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (loopAdapter != null) {
			// Converts the real position to the index inside the LoopAdapter.
			item = LoopAdapter.toInnerPosition(item);
			super.setCurrentItem(item, smoothScroll);
		} else {
			super.setCurrentItem(item, smoothScroll);
		}
	}
	
	/**
	 * Does not call super, so the internal listener registered in the constructor stays in place.
	 */
	public void setOnPageChangeListener(
			OnPageChangeListener onPageChangeListener) {
		// keep(to not override LoopViewPager's OnPageChangeListener).
		this.userPageListener = onPageChangeListener;
	}
	
	
    private Handler autoHandler = new LoopHandler(this);

    
    OnPageChangeListener userPageListener;
	private OnPageChangeListener internalPageListener=new LoopPageListener(this);

	
	private TapListener tapListener;
	
}
