package com.sytadex.go.account.purchase;

import static com.sytadex.go.account.mainentrance.AccountTestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrotia.stubserver.AccountApi;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.mainentrance.AccountTestLogin;
import com.sytadex.go.account.purchase.cn.RechargeWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private Intent purchase(int price, int payType) {
		Intent intent = new Intent(app, PurchaseDialog.class);
		intent.putExtra("price", price);
		intent.putExtra("id", "theme.one");
		intent.putExtra("name", "Theme One");
		intent.putExtra("key", "k1");
		intent.putExtra("skey", "s1");
		intent.putExtra("pkg", "com.example.theme");
		intent.putExtra("cid", 3);
		intent.putExtra("type", 1);
		intent.putExtra("paytype", payType);
		return intent;
	}

	private int finishBroadcasts(int result) {
		int n = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.sytadex.go.gohuaaccount.PURCHASE_FINISH".equals(sent.getAction())
					&& "theme.one".equals(sent.getStringExtra("id")) && sent.getIntExtra("result", 0) == result) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void unpaidCoinPurchaseGoesToRechargePage() throws Exception {
		Map<String, Object> user = AccountTestLogin.login(server, app, "13800008001");
		final PurchaseDialog dialog = Robolectric.buildActivity(PurchaseDialog.class, purchase(300, 0)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(dialog.coinView.getText().toString());
			}
		});
		assertTrue(server.log.toString().contains("funid=24"));
		assertTrue(server.log.toString().contains("funid=27"));
		dialog.findViewById(IdRes.submit_button).performClick();
		Intent recharge = shadowOf(app).getNextStartedActivity();
		assertEquals(RechargeWebActivity.class.getName(), recharge.getComponent().getClassName());
		String payUrl = "http://pay.example/recharge/index.jsp?uid=" + user.get("user_id");
		assertEquals(payUrl, recharge.getStringExtra("cn_recharge_url"));
		RechargeWebActivity page = Robolectric.buildActivity(RechargeWebActivity.class, recharge).setup().get();
		String loaded = shadowOf((WebView) page.findViewById(IdRes.recharge_webview)).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith(payUrl + "&type=1&netOp="));
		assertTrue(loaded, loaded.contains("&ispay=1&"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.log.toString().contains("funid=23");
			}
		});
		// nothing was bought: no coins moved, no result broadcast, the item is not owned
		assertEquals(0, user.get("coin") == null ? 0 : user.get("coin"));
		assertEquals(0, finishBroadcasts(1));
		assertTrue(user.get("owned") == null || ((java.util.List<?>) user.get("owned")).isEmpty());
	}

	@Test
	public void paidPurchaseBroadcastsAndOwnedItemEndsAtOnce() throws Exception {
		Map<String, Object> user = AccountTestLogin.login(server, app, "13800008002");
		AccountApi.recharge(user, 500, System.currentTimeMillis(), 0);
		final PurchaseDialog dialog = Robolectric.buildActivity(PurchaseDialog.class, purchase(300, 0)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "500".equals(dialog.coinView.getText().toString());
			}
		});
		dialog.findViewById(IdRes.submit_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return finishBroadcasts(1) == 1;
			}
		});
		assertEquals(200, user.get("coin"));
		final PurchaseDialog again = Robolectric.buildActivity(PurchaseDialog.class, purchase(300, 0)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return again.isFinishing();
			}
		});
		assertEquals(2, finishBroadcasts(1));
		assertEquals(200, user.get("coin"));
	}

	@Test
	public void scorePurchaseShortOfScoreOffersNoPayment() throws Exception {
		AccountTestLogin.login(server, app, "13800008003");
		final PurchaseDialog dialog = Robolectric.buildActivity(PurchaseDialog.class, purchase(50, 1)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(dialog.coinView.getText().toString());
			}
		});
		assertTrue(server.log.toString().contains("funid=31"));
		assertEquals(dialog.getString(com.sytadex.go.account.StringIds.score_not_enough),
				((TextView) dialog.findViewById(IdRes.message_text)).getText().toString());
		assertEquals(android.view.View.GONE, dialog.findViewById(IdRes.submit_button).getVisibility());
	}

	@Test
	public void balanceGoneAtPayTimeTurnsToRecharge() throws Exception {
		final Map<String, Object> user = AccountTestLogin.login(server, app, "13800008004");
		AccountApi.recharge(user, 500, System.currentTimeMillis(), 0);
		final PurchaseDialog dialog = Robolectric.buildActivity(PurchaseDialog.class, purchase(300, 0)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "500".equals(dialog.coinView.getText().toString());
			}
		});
		user.put("coin", 100);
		dialog.findViewById(IdRes.submit_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.payUrl != null;
			}
		});
		assertEquals("http://pay.example/recharge/index.jsp?uid=" + user.get("user_id"), dialog.payUrl);
		assertEquals(0, finishBroadcasts(1));
		assertEquals(100, user.get("coin"));
	}

	@Test
	public void priceAbove2500AsksPasswordFirst() throws Exception {
		final Map<String, Object> user = AccountTestLogin.login(server, app, "13800008005");
		AccountApi.recharge(user, 3000, System.currentTimeMillis(), 0);
		final PurchaseDialog dialog = Robolectric.buildActivity(PurchaseDialog.class, purchase(2600, 0)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "3000".equals(dialog.coinView.getText().toString());
			}
		});
		android.widget.EditText password = (android.widget.EditText) dialog.findViewById(IdRes.input_edit);
		assertEquals(android.view.View.VISIBLE, password.getVisibility());
		password.setText("wrong1");
		dialog.findViewById(IdRes.submit_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.shadows.ShadowToast.shownToastCount() > 0;
			}
		});
		assertEquals(3000, user.get("coin"));
		password.setText("secret1");
		dialog.findViewById(IdRes.submit_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return finishBroadcasts(1) == 1;
			}
		});
		assertEquals(400, user.get("coin"));
	}
}
