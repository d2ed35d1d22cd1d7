package com.go.util.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComponentsTest {

	/** A caller's adapter: one TextView per page. */
	static final class PagesAdapter extends PagerAdapter {
		final String[] pages;

		PagesAdapter(String... pages) {
			this.pages = pages;
		}

		public int getCount() {
			return pages.length;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			TextView v = new TextView(container.getContext());
			v.setText(pages[position]);
			container.addView(v);
			return v;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private static void settle(LoopViewPager pager) {
		// the scroll animation ends when computeScroll runs after its time is up
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		for (int i = 0; i < 3; i++) {
			pager.computeScroll();
		}
	}

	@Test
	public void loopViewPagerAutoPlaysEndlesslyAndPausesOnTouch() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoopViewPager pager = new LoopViewPager(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(pager);
		final List<Integer> selected = new ArrayList<Integer>();
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				selected.add(position);
			}
		});
		PagesAdapter pages = new PagesAdapter("one", "two", "three");
		pager.setAdapter(pages);
		ShadowLooper.idleMainLooper();
		assertEquals(pages, pager.getAdapter());
		assertEquals(0, pager.getCurrentItem());
		for (int step = 0; step < 4; step++) {
			ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
			settle(pager);
		}
		// past the last page it goes on with the first
		assertEquals("[0, 1, 2, 0, 1]", selected.toString());
		assertEquals(1, pager.getCurrentItem());

		long now = SystemClock.uptimeMillis();
		pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowLooper.idleMainLooper(12, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
		pager.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		settle(pager);
		assertEquals(2, pager.getCurrentItem());
	}

	private static int paintedPixels(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		int n = 0;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if ((bmp.getPixel(x, y) >>> 24) != 0) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void indicatorDashedAndLoadingViewsDrawFromXmlAttributes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CircleIndicatorView dots = new CircleIndicatorView(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.src, "@android:drawable/presence_online").build());
		int h = (int) (8 * activity.getResources().getDisplayMetrics().density);
		assertTrue(paintedPixels(dots, 100 * h / 8, h) > 0);
		assertTrue(paintedPixels(new DashedLineView(activity, Robolectric.buildAttributeSet().build()), 120, 2) > 0);
		assertTrue(paintedPixels(new GoLoadingView(activity, Robolectric.buildAttributeSet().build()), 120, 30) > 0);
		Indicator indicator = new Indicator(activity, Robolectric.buildAttributeSet().build());
		long now = SystemClock.uptimeMillis();
		indicator.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		indicator.onInterceptTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100 + Indicator.TOUCH_SLOP + 1, 10, 0));
		assertEquals(Indicator.MODE_SWIPE_RIGHT, indicator.touchMode);
	}
}
