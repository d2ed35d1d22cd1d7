package com.go.util.components;

import android.os.Handler;
import android.os.Message;

/** Message 0 turns the pager one page on; the page change then schedules the next one. */
final class LoopHandler extends Handler {
	private final LoopViewPager pager;

	LoopHandler(LoopViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			pager.scrollToNext();
		}
	}
}
