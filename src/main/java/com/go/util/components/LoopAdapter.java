package com.go.util.components;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Wraps a caller's PagerAdapter with one extra page at each end: inner page 0 shows the last real
 * page and inner page count + 1 the first, so the pager can jump from them to the real page
 * without a visible change and page on endlessly. Real position r is inner position r + 1.
 */
final class LoopAdapter extends PagerAdapter {
	private final PagerAdapter realAdapter;
	/** When set, the objects of the two extra pages are kept instead of destroyed. */
	private boolean infinite;
	private final SparseArray<Object> kept = new SparseArray<Object>();

	LoopAdapter(PagerAdapter adapter) {
		realAdapter = adapter;
	}

	void setInfinite(boolean infinite) {
		this.infinite = infinite;
	}

	PagerAdapter getRealAdapter() {
		return realAdapter;
	}

	private int getRealCount() {
		return realAdapter.getCount();
	}

	int toRealPosition(int position) {
		int count = getRealCount();
		if (count == 0) {
			return 0;
		}
		int real = (position - 1) % count;
		return real < 0 ? real + count : real;
	}

	static int toInnerPosition(int realPosition) {
		return realPosition + 1;
	}

	private boolean isExtra(int position) {
		return position == 0 || position == getCount() - 1;
	}

	@Override
	public int getCount() {
		return getRealCount() + 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (infinite && isExtra(position)) {
			Object obj = kept.get(position);
			if (obj != null) {
				kept.remove(position);
				return obj;
			}
		}
		return realAdapter.instantiateItem(container, toRealPosition(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (infinite && isExtra(position)) {
			kept.put(position, object);
		} else {
			realAdapter.destroyItem(container, toRealPosition(position), object);
		}
	}

	@Override
	public boolean isViewFromObject(android.view.View view, Object object) {
		return realAdapter.isViewFromObject(view, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		realAdapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		realAdapter.finishUpdate(container);
	}

	@Override
	public void notifyDataSetChanged() {
		kept.clear();
		super.notifyDataSetChanged();
	}
}
