package com.evrotia.gohua.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.store.data.StoreProvider;
import com.evrotia.gohua.store.data.StoreQueries;
import com.evrotia.gohua.store.view.StoreListView;
import com.evrotia.stubserver.StoreApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.mainentrance.AccountTestLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

/** Order records in both entry modes: paged (funid 3), cached in tb_order_record, a click opens tracking. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordsTest {
	private StubServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(StoreProvider.class, "com.evrotia.gohua.store.data.provider");
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private String ordersOfNewUser(int n) throws Exception {
		Map<String, Object> u = AccountTestLogin.login(server, context, "13800007102");
		u.put("overcoin", 100000.0);
		String user = (String) u.get("user_id");
		for (int i = 0; i < n; i++) {
			server.products.add(new JSONObject().put("goodsid", 300 + i).put("tabid", 2).put("goodsname", "g" + i).put("price", 1));
			StoreApi.buy(server, 300 + i, user);
		}
		return user;
	}

	private OrderRecordsActivity open(int entry) {
		Intent intent = new Intent(context, OrderRecordsActivity.class);
		intent.putExtra("entrycode", entry);
		return Robolectric.buildActivity(OrderRecordsActivity.class, intent).setup().get();
	}

	@Test
	public void exchangeRecordsPageOnScrollAndOpenTracking() throws Exception {
		ordersOfNewUser(12);
		final OrderRecordsActivity activity = open(1);
		assertEquals(context.getString(R.string.home_exchange_record), ((TextView) activity.findViewById(R.id.store_tile_tv2)).getText().toString());
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.orders.size() == 10;
			}
		});
		StoreListView list = (StoreListView) activity.container.getChildAt(0);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScroll(list, 5, 5, 10);
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.orders.size() == 12;
			}
		});
		assertEquals(12, StoreQueries.queryOrderRecords(context.getContentResolver()).size());
		((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TrackOrdersActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(12, next.getIntExtra("orderid", 0));
	}

	@Test
	public void orderManageModeLoadsAllAtOnceAndReloadsAfterAnOrder() throws Exception {
		String user = ordersOfNewUser(12);
		final OrderRecordsActivity activity = open(0);
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.orders.size() == 12;
			}
		});
		// a new order marks the lists stale; coming back reloads them
		StoreApi.buy(server, 300, user);
		com.evrotia.gohua.store.loader.ImageLoader.getInstance().setLoggingEnabled(true);
		activity.onResume();
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.orders.size() == 13;
			}
		});
	}

	@Test
	public void noRecordsShowsTheEmptyTip() throws Exception {
		final OrderRecordsActivity activity = open(1);
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.loading;
			}
		});
		assertEquals(context.getString(R.string.store_no_exchange),
				((TextView) activity.container.findViewById(R.id.not_data_reason)).getText().toString());
	}
}
