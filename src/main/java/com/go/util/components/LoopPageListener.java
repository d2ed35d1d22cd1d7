package com.go.util.components;

import android.support.v4.view.ViewPager;

/**
 * The pager's own page listener: reports real positions to the caller's listener, moves from an
 * extra end page to the real page it shows once scrolling stops, and schedules the next auto-play
 * step after each page change.
 */
final class LoopPageListener implements ViewPager.OnPageChangeListener {
	private final LoopViewPager pager;
	private int innerPosition = -1;
	private int reported = -1;

	LoopPageListener(LoopViewPager pager) {
		this.pager = pager;
	}

	private int toReal(int position) {
		return pager.loopAdapter != null ? pager.loopAdapter.toRealPosition(position) : position;
	}

	@Override
	public void onPageSelected(int position) {
		innerPosition = position;
		int real = toReal(position);
		if (real != reported) {
			reported = real;
			if (pager.userPageListener != null) {
				pager.userPageListener.onPageSelected(real);
			}
		}
		pager.scheduleAutoPlay(pager.intervalMillis);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pager.userPageListener != null) {
			pager.userPageListener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		LoopAdapter adapter = pager.loopAdapter;
		if (state == ViewPager.SCROLL_STATE_IDLE && adapter != null
				&& (innerPosition == 0 || innerPosition == adapter.getCount() - 1)) {
			pager.setCurrentItem(adapter.toRealPosition(innerPosition), false);
		}
		if (pager.userPageListener != null) {
			pager.userPageListener.onPageScrollStateChanged(state);
		}
	}
}
