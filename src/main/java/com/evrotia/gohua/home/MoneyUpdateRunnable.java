package com.evrotia.gohua.home;

import android.os.Message;

/**
 * Counts the displayed money up in ten steps. It posts 4660 messages with arg1 from 1 to 10, about
 * 100 ms apart, so HomeFragmentHandler shows tenths of the total and finally all of it.
 */
final class MoneyUpdateRunnable implements Runnable {
	final HomeFragment fragment;

	MoneyUpdateRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int count = 0;
		while (count < 10) {
			count++;
			Message msg = new Message();
			msg.what = 4660;
			msg.arg1 = count;
			fragment.mHandler.sendMessage(msg);

			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {
				// An interrupt only cuts that pause short; the remaining steps still follow.
				e.printStackTrace();
			}
		}
	}
}
