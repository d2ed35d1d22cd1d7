package com.evrotia.gohua.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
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

/** Buying: the confirm page, dobuy, the page's goResultPage, the result screen and order tracking. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
	private StubServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private OrderSubmitResultActivity result(int code, int orderId, int tab) {
		Intent intent = new Intent(context, OrderSubmitResultActivity.class);
		intent.putExtra("goodid", 1);
		intent.putExtra("code", code);
		intent.putExtra("orderid", orderId);
		intent.putExtra("tabid", tab);
		intent.putExtra("price", "1000");
		return Robolectric.buildActivity(OrderSubmitResultActivity.class, intent).setup().get();
	}

	@Test
	public void buyConfirmsAndTracksTheOrder() throws Exception {
		Map<String, Object> user = AccountTestLogin.login(server, context, "13800007101");
		user.put("overcoin", 1500.0);
		String uid = (String) user.get("user_id");
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("goodid", 1);
		intent.putExtra("entrycode", 1);
		intent.putExtra("tabid", 1);
		intent.putExtra("price", "1000");
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		assertEquals("http://api.example/gohuaservice/webview.do?funid=2&goodsid=1&goid=" + uid, shadowOf(detail.webView).getLastLoadedUrl());
		// the server's confirm page has the dobuy() that the buy button calls
		String page = new java.util.Scanner(new java.net.URL(shadowOf(detail.webView).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("function dobuy()"));
		shadowOf(detail.webView).getWebViewClient().onPageFinished(detail.webView, shadowOf(detail.webView).getLastLoadedUrl());
		detail.findViewById(R.id.store_detail_bt).performClick();
		assertEquals("javascript:dobuy()", shadowOf(detail.webView).getLastLoadedUrl());
		// the page's dobuy() places the order and answers through resultObj
		JSONObject reply = StoreApi.buy(server, 1, uid);
		assertEquals(500.0, ((Number) user.get("overcoin")).doubleValue(), 0.001);
		((OrderDetailResultPageAbove4) shadowOf(detail.webView).getJavascriptInterface("resultObj"))
				.goResultPage(reply.getInt("code"), reply.getInt("orderid"));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderSubmitResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("code", 0));
		assertTrue(detail.isFinishing());

		OrderSubmitResultActivity done = Robolectric.buildActivity(OrderSubmitResultActivity.class, next).setup().get();
		assertEquals(context.getString(R.string.store_submit_order_success),
				((TextView) done.findViewById(R.id.store_order_result_tv)).getText().toString());
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.log.toString().contains("api.example /gohuaservice/common?funid=16");
			}
		});
		done.findViewById(R.id.store_order_result_bt).performClick();
		Intent track = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TrackOrdersActivity.class.getName(), track.getComponent().getClassName());
		TrackOrdersActivity tracking = Robolectric.buildActivity(TrackOrdersActivity.class, track).setup().get();
		assertEquals("http://shop.example/gohuaservice/webview.do?funid=4&orderid=" + reply.getInt("orderid") + "&goid=" + uid,
				shadowOf(tracking.webView).getLastLoadedUrl());
	}

	@Test
	public void aTaskOrderSubmitsItsTaskOnSuccess() throws Exception {
		Map<String, Object> user = AccountTestLogin.login(server, context, "13800007103");
		user.put("overcoin", 1500.0);
		String uid = (String) user.get("user_id");
		TaskRequestParams task = new TaskRequestParams().setAction(20501).setTaskId(101).setGodId(Long.parseLong(uid))
				.setPrice(5.0).setGoodId(1).setEType(2).setUrl("http://api.example/service/common?funid=24&rd=7");
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("goodid", 1);
		intent.putExtra("task_args", task);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		shadowOf(detail.webView).getWebViewClient().onPageFinished(detail.webView, shadowOf(detail.webView).getLastLoadedUrl());
		detail.findViewById(R.id.store_detail_bt).performClick();
		JSONObject reply = StoreApi.buy(server, 1, uid);
		((OrderDetailResultPageAbove4) shadowOf(detail.webView).getJavascriptInterface("resultObj"))
				.goResultPage(reply.getInt("code"), reply.getInt("orderid"));
		StoreTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.log.toString().contains("api.example /service/common?funid=24&rd=7");
			}
		});
	}

	@Test
	public void eachErrorCodeHasItsTextAndLeadsBackToTheProduct() throws Exception {
		String[] texts = {"客官，账户余额不足啦！", "非法交易，安全校验失败！", "内部错误，商品的商品类型无效！", "库存不足啦！"};
		for (int code = 500; code <= 503; code++) {
			OrderSubmitResultActivity activity = result(code, 0, 2);
			assertEquals(texts[code - 500], ((TextView) activity.findViewById(R.id.store_order_result_tv)).getText().toString());
			activity.findViewById(R.id.store_order_result_bt).performClick();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(1, next.getIntExtra("goodid", 0));
		}
	}
}
