package com.evrotia.gohua.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.account.LoginActivity;
import com.evrotia.gohua.util.download.ComponentHelper;
import com.evrotia.gohua.util.download.DownloadManager;
import com.go.util.download.UtilsDownloadService;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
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
		((ProductDetailResultPageAbove4) shadowOf(webView).getJavascriptInterface("resultObj")).initData(stat, url);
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
	public void downloadProductDownloadsThroughComponentHelperThenInstalls() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// the system binds the manifest's download service; the helpers start as the Application starts them
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UtilsDownloadService.class),
				Robolectric.setupService(UtilsDownloadService.class).onBind(new Intent()));
		for (Class<?> c : new Class<?>[] {ComponentHelper.class, DownloadManager.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		ComponentHelper.init(app);
		String url = "http://download.example/apk/game.apk";
		StubServer.get().files.put("download.example/apk/game.apk", new byte[4096]);
		new File(DownloadManager.appPath + "Game app.apk").delete();

		final ProductDetailActivity activity = open(2, "Game app", 1, url);
		pageLoads(activity.webView, 1, url);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.store_product_button_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.store_detail_bt).getVisibility());
		activity.findViewById(R.id.store_detail_apply_bt).performClick();
		Intent install = waitForInstall(app);
		assertEquals(4096, new File(DownloadManager.appPath + "Game app.apk").length());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(false, activity.loading);
		// the file is there: the button offers the install again
		activity.findViewById(R.id.store_detail_apply_bt).performClick();
		assertEquals(install.getData(), waitForInstall(app).getData());
		activity.finish();
	}

	private static Intent waitForInstall(Application app) throws Exception {
		Intent install = null;
		long end = System.currentTimeMillis() + 20000;
		while (install == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(app).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertNotNull(install);
		return install;
	}
}
