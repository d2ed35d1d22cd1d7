/*
 * Shows one order's tracking page in a web view, reusing the product detail layout with its bottom
 * button and divider hidden. onCreate reads the order and goods ids from the intent and the user
 * id from the account manager. It then builds the web view once inside the state container,
 * registers a script bridge named resultObj and loads the tracking page for that order and user.
 * The web view follows the activity's pause, resume and destroy.
 */
package com.evrotia.gohua.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.AppEnvironment;

/**
 * "我的订单"详情
 */
public class TrackOrdersActivity extends Activity {

	WebView webView;

	ThemeFrameLayout webContainer;

	private ImageView backButton;

	private Button actionButton;

	private TextView titleView;

	private String url = "";

	Context context;

	int defaultCount = 1000;

	private int orderId;// 订单ID

	int goodsId;// 产品ID

	/**
	 * Stays 0 when no account manager is returned, and is then sent as goid=0.
	 */
	private long goId; // 用户ID

	private View divider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_layout);
		context = getApplicationContext();
		AppEnvironment.init(context);
		StoreLayoutConfig.getInstance().init(context);
		actionButton = (Button) findViewById(R.id.store_detail_bt);
		actionButton.setText(R.string.store_order_track_title_str);
		actionButton.setVisibility(View.GONE);
		divider = findViewById(R.id.store_detail_line);
		divider.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.store_tile_tv2);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.store_order_track_title_str);
		backButton = (ImageView) findViewById(R.id.store_back_title_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new TrackOrdersBackListener(this));
		Intent intent = getIntent();
		// Both ids default to 1 when the intent lacks them.
		orderId = intent.getIntExtra("orderid", 1);
		goodsId = intent.getIntExtra("goodid", 1);
		AccountManager accountmanager = AccountManager.getInstance(context);
		if (accountmanager != null) {
			goId = accountmanager.getUserId();
		}
		if (webContainer == null) {
			webContainer = (ThemeFrameLayout) findViewById(R.id.store_detail_webbiew_container);
			webContainer.initStateViews(context);
			webContainer.setLoadingVisible(true);
			webView = new WebView(context);
			webView.setBackgroundColor(context.getResources().getColor(R.color.white));
			webContainer.addView(webView);
		}
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Autosizing is applied only from API 19, where this algorithm exists.
		if (Build.VERSION.SDK_INT>18){
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		}
		webView.setWebViewClient(new TrackOrdersWebViewClient(this));
		// 从网页获取跳转到产品详情页面所需参数
		if (Build.VERSION.SDK_INT >= 17){
			// Both levels use the same bridge name. API 17 and later get a separate object because
			// that level changed which methods page script may reach.
			webView.addJavascriptInterface(new TrackOrdersResultPageAbove4(this), "resultObj");
		}else {
			webView.addJavascriptInterface(new TrackOrdersResultPage(this), "resultObj");
		}
		// For example, order 12 for user 345 gives the query funid=4&orderid=12&goid=345.
		url = "http://shop.example/gohuaservice/webview.do?funid=4&orderid=" + orderId + "&goid=" + goId;
		webView.loadUrl(url.trim());
	}

	@Override
	protected void onDestroy() {
		// The web view is removed from its container before being destroyed, then nulled so the
		// pause and resume checks skip it.
		if (webView != null) {
			webContainer.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity as soon as the key is released.
			TrackOrdersActivity.this.finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (webView != null) {
			webView.onResume();
		}
		super.onResume();
	}
}
