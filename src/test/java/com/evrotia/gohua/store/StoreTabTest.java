package com.evrotia.gohua.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.MainActivity;
import com.evrotia.gohua.store.data.ProductItem;
import com.evrotia.gohua.store.data.StoreProvider;
import com.evrotia.gohua.store.data.StoreQueries;
import com.evrotia.gohua.store.view.StoreListView;
import com.evrotia.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** The store tab: two product lists, paging on scroll, the cache, offline and error states. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {
	private StubServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(StoreProvider.class, "com.evrotia.gohua.store.data.provider");
		for (int i = 200; i < 212; i++) {
			server.products.add(new JSONObject().put("goodsid", i).put("tabid", 1).put("goodsname", "item " + i).put("price", 5));
		}
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private ActivityController<MainActivity> home;

	/** the store tab of the home screen */
	private StoreEnterFragement openStore() {
		home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		main.findViewById(R.id.id_tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof StoreEnterFragement) {
				return (StoreEnterFragement) f;
			}
		}
		throw new AssertionError("no store tab");
	}

	private static int requests(StubServer server, String what) {
		int n = 0;
		for (String line : server.log) {
			n += line.contains(what) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void twoTabsPageOnScrollAndShowTheCacheOffline() throws Exception {
		StoreEnterFragement store = openStore();
		final ProductFragment products = (ProductFragment) store.mProductfgm;
		final ProductFragment prices = (ProductFragment) store.mOthersfgm;
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return products.mList.size() == 10 && prices.mList.size() == 1;
			}
		});
		assertEquals(1, products.mtabid);
		assertEquals(2, prices.mtabid);
		StoreListView list = (StoreListView) products.mContainer.getChildAt(0);
		assertEquals(10, list.getAdapter().getCount());

		// a drag to the end of the list asks for page 2 from the same server
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScroll(list, 5, 5, 10);
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return products.mList.size() == 14;
			}
		});
		assertEquals(14, list.getAdapter().getCount());
		// the last page said no more pages: a further drag asks nothing
		int before = requests(server, "shop.example /gohuaservice/common");
		scroll.onScroll(list, 9, 5, 14);
		Thread.sleep(200);
		assertEquals(before, requests(server, "shop.example /gohuaservice/common"));
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

		// after each of two orders the tab reloads page 1 as it shows again, and a drag to the
		// end then asks for page 2: every product shows once
		for (int order = 0; order < 2; order++) {
			Robolectric.buildActivity(OrderSubmitResultActivity.class,
					new Intent(context, OrderSubmitResultActivity.class).putExtra("code", 1)).setup();
			home.pause().resume();
			StoreTestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return products.mList.size() == 10 && !products.mIsloading;
				}
			});
		}
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScroll(list, 5, 5, 10);
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return products.mList.size() == 14;
			}
		});
		Set<Integer> shown = new HashSet<Integer>();
		for (Object item : products.mList) {
			shown.add(((ProductItem) item).goodsId);
		}
		assertEquals(14, shown.size());
		assertEquals(14, StoreQueries.queryProducts(context.getContentResolver(), "parentid = ? ", new String[] {"1"}).size());

		// offline the list comes from gohuastore.db
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final ProductFragment offline = (ProductFragment) openStore().mProductfgm;
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return offline.mList.size() == 14;
			}
		});
		assertEquals(-2, offline.misPaging);
	}

	@Test
	public void offlineWithoutCacheShowsTheNoNetworkTip() throws Exception {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final ProductFragment prices = (ProductFragment) openStore().mOthersfgm;
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prices.mContainer != null && !prices.mIsloading;
			}
		});
		TextView reason = (TextView) prices.mContainer.findViewById(R.id.not_data_reason);
		assertTrue(((View) reason.getParent()).getVisibility() == View.VISIBLE);
		assertEquals(context.getString(R.string.store_no_network), reason.getText().toString());
	}
}
