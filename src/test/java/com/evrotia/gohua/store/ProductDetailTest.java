package com.evrotia.gohua.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.account.LoginActivity;
import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Product detail: its page, the page's initData bridge, the buttons it sets and the not-logged-in buy. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		context = RuntimeEnvironment.getApplication();
		// nobody logged in: the account manager and its store are process-wide
		UserInfoManager.clearData();
		Field instance = AccountManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private ProductDetailActivity open(int goodsId, String name, int code, String url) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("goodid", goodsId);
		intent.putExtra("goodsname", name);
		intent.putExtra("code", code);
		intent.putExtra("downloadurl", url);
		intent.putExtra("tabid", 1);
		intent.putExtra("price", "0");
		return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
	}

	/** what the product page does when it loads: initData through resultObj, then the page finishes */
	private static void pageLoads(WebView webView, int stat, String url) {
		((ProductDetailActivity$GoResultPageAbove4) shadowOf(webView).getJavascriptInterface("resultObj")).initData(stat, url);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void plainProductPageSetsTheOrderButtonAndAsksForLogin() {
		ProductDetailActivity activity = open(1, "Phone credit 10", 0, "");
		assertEquals("http://shop.example/gohuaservice/webview.do?funid=1&goodsid=1", shadowOf(activity.webView).getLastLoadedUrl());
		pageLoads(activity.webView, 0, "");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.store_detail_bt).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.store_product_button_layout).getVisibility());
		// not logged in: the order button opens the login dialog, whose button opens the login screen
		activity.findViewById(R.id.store_detail_bt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(R.id.store_enter_dailog_sure_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("register_type_store", next.getStringExtra("register_key"));
	}

	@Test
	public void downloadProductDownloadsThroughComponentHelper() throws Exception {
		String url = "http://download.example/apk/game.apk";
		ProductDetailActivity activity = open(2, "Game app", 1, url);
		pageLoads(activity.webView, 1, url);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.store_product_button_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.store_detail_bt).getVisibility());
		activity.findViewById(R.id.store_detail_apply_bt).performClick();
		// TODO: download reaches the server, then a second click installs
	}
}
