package com.evrotia.gohua.store.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrotia.gohua.store.data.OrderRecord;
import com.evrotia.gohua.store.data.ProductItem;
import com.evrotia.gohua.store.data.StoreProvider;
import com.evrotia.gohua.store.data.StoreQueries;
import com.evrotia.gohua.store.image.model.LoadRequest;
import com.evrotia.gohua.store.loader.task.LoadProductsTask;
import com.evrotia.stubserver.StoreApi;
import com.evrotia.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The list loader's rules: page and user reach the server, rows are cached, offline reads the cache. */
@RunWith(RobolectricTestRunner.class)
public class LoadProductsTaskTest {
	private StubServer server;
	private Context context;
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(StoreProvider.class, "com.evrotia.gohua.store.data.provider");
		for (int i = 100; i < 112; i++) {
			server.products.add(new JSONObject().put("goodsid", i).put("tabid", 2).put("goodsname", "card " + i).put("price", 10));
		}
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private Message load(int kind, int mode, int tab, int page, int pageSize, long userId) {
		LoadRequest request = new LoadRequest();
		request.kind = kind;
		request.mode = mode;
		request.tabId = tab;
		request.pageIndex = page;
		request.pageSize = pageSize;
		request.userId = userId;
		request.uri = kind == 1 ? "http://shop.example/gohuaservice/common?funid=1" : "http://api.example/gohuaservice/common?funid=3";
		ImageLoaderEngine engine = new ImageLoaderEngine(ImageLoaderConfig.from(context));
		messages.clear();
		new LoadProductsTask(request, engine, handler, context).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, messages.size());
		return messages.get(0);
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> rows(Message msg) {
		return (List<T>) msg.getData().getSerializable("products");
	}

	@Test
	public void productPagesAreCachedAndReadOffline() {
		Message first = load(1, 1, 2, 1, 0, 0);
		assertEquals(3, first.what);
		assertEquals(1, first.arg1);
		assertEquals(1, first.arg2); // more pages follow
		assertEquals(10, rows(first).size());
		Message second = load(1, 2, 2, 2, 0, 0);
		assertEquals(3, second.arg1);
		assertEquals(0, second.arg2);
		List<ProductItem> more = rows(second);
		assertEquals(3, more.size()); // 12 added + the data file's tab-2 product
		assertEquals(13, StoreQueries.queryProducts(context.getContentResolver(), "parentid = ? ", new String[] {"2"}).size());

		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Message offline = load(1, 1, 2, 1, 0, 0);
		assertEquals(1, offline.arg1);
		assertEquals(-2, offline.arg2);
		assertEquals(13, rows(offline).size());
	}

	@Test
	public void emptyFirstPageWithNothingCachedIsAnError() {
		Message msg = load(1, 1, 7, 1, 0, 0);
		assertEquals(1, msg.what);
		assertEquals(2, msg.arg1);
	}

	@Test
	public void ordersOfTheUserArePagedAndCached() throws Exception {
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("overcoin", 1000.0);
		server.users.put("42", user);
		for (int i = 0; i < 3; i++) {
			assertEquals(1, StoreApi.buy(server, 100 + i, "42").getInt("code"));
		}
		Message page = load(2, 1, 0, 1, 2, 42);
		List<OrderRecord> orders = rows(page);
		assertEquals(2, orders.size());
		assertEquals(102, orders.get(0).goodsId);
		assertEquals(1, page.arg2);
		Message next = load(2, 2, 0, 2, 2, 42);
		assertEquals(1, rows(next).size());
		assertEquals(0, next.arg2);
		Message all = load(2, 1, 0, 1, -1, 42);
		assertEquals(3, rows(all).size());
		assertEquals(3, StoreQueries.queryOrderRecords(context.getContentResolver()).size());
	}
}
