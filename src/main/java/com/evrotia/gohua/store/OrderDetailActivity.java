/*
 * Shows a store product's detail page in a WebView built at runtime, loading a server URL made
 * from the good id and the signed-in user's id. Intent extras set the good, entry code, tab and
 * price, and a serialized task argument forces entry code 2. The page talks back through a script
 * object registered as "resultObj", while the buy button and back image get their own listeners.
 * Lifecycle calls pause, resume and destroy the WebView, and resume reports a buy event for tabs 1
 * and 2.
 */
package com.evrotia.gohua.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.statistic.EventReporter;

public class OrderDetailActivity extends Activity
{

	Context context;

	int goodId;
	int entryCode;
	TaskRequestParams task;

	String price;
	int tabId;

	int resultCode = 1000;
	private Button detailButton;

	private ImageView backImage;
	private String url = "";
	private long goId;
	private boolean loggedIn;
	ThemeFrameLayout container;
	WebView webView;
	boolean closed = false;

	private TextView titleView;
	View layoutView;

	/**
	 * Watches global layout changes of the root view; it is registered in onCreate on
	 * store_detail_layout_id.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new BottomLayoutKeyboardListener(
			this);

	public final void showLoginDialog()
	{
		Dialog dialog = new Dialog(this, R.style.common_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Assigning flags replaces any flags the window had with FLAG_DIM_BEHIND alone, so the 0.5
		// dimAmount darkens what lies behind the full-screen dialog.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		dialogWindow.setAttributes(lp);
		dialog.setContentView(R.layout.store_enter_login_dailog);

		Button sureBtn = (Button) dialog
				.findViewById(R.id.store_enter_dailog_sure_btn);
		Button canelBtn = (Button) dialog
				.findViewById(R.id.store_enter_dailog_cacel_btn);

		// Both listeners receive the dialog along with this activity, so each button acts on the
		// same dialog instance.
		sureBtn.setOnClickListener(new LoginRedirectClickListener(this, dialog));
		canelBtn.setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_layout);
		layoutView = findViewById(R.id.store_detail_layout_id);
		layoutView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

		context = getApplicationContext();
		AppEnvironment.init(context);
		StoreLayoutConfig.getInstance().init(context);
		detailButton = (Button) findViewById(R.id.store_detail_bt);
		detailButton.setText(R.string.store_order_detail_bt_str);
		titleView = (TextView) findViewById(R.id.store_tile_tv2);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.store_order_detail_title_str);
		backImage = (ImageView) findViewById(R.id.store_back_title_image);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new OrderDetailBackListener(this));
		Intent intent = getIntent();
		// Missing extras fall back to good id 1, entry code 1 and tab 0; price stays null when
		// absent.
		goodId = intent.getIntExtra("goodid", 1);
		entryCode = intent.getIntExtra("entrycode", 1);
		tabId = intent.getIntExtra("tabid", 0);
		price = intent.getStringExtra("price");
		task = (TaskRequestParams)intent.getExtras().getSerializable("task_args");
		// Any non-null task argument overrides the entry code from the intent with 2.
		if (task != null) {
			entryCode = 2;
		}
		AccountManager am = AccountManager.getInstance(context);
		// Without an account manager goId keeps its default 0 and loggedIn stays false, and the
		// URL below is still built with goid=0.
		if (am != null) {
			goId = am.getUserId();
			loggedIn = am.isLoginValid();
		}
		detailButton.setOnClickListener(new BuyButtonClickListener(this));
		// container is null on each fresh instance, so this block builds the WebView once per
		// activity, using the application context rather than the activity.
		if (container == null) {
			container = (ThemeFrameLayout) findViewById(R.id.store_detail_webbiew_container);
			container.initStateViews(context);
			container.setLoadingVisible(true);
			webView = new WebView(context);
			webView.setBackgroundColor(context.getResources().getColor(R.color.white));
			container.addView(webView);
		}

		webView.setVerticalScrollBarEnabled(false);

		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// SDK above 18 means API 19 or later, where TEXT_AUTOSIZING is available.
		if (android.os.Build.VERSION.SDK_INT > 18) {
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		}

		webView.setWebViewClient(new OrderDetailWebViewClient(this));
		// From API 17 the WebView exposes to page script only methods annotated with
		// @JavascriptInterface; each branch registers a different object under the same name
		// resultObj.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new OrderDetailResultPageAbove4(this), "resultObj");
		} else {

			webView.addJavascriptInterface(new OrderDetailResultPage(this), "resultObj");
		}

		// For example goodId 7 and goId 0 give ...webview.do?funid=2&goodsid=7&goid=0.
		url = "http://api.example/gohuaservice/webview.do?funid=2&goodsid="
				+ goodId + "&goid=" + goId;
		webView.loadUrl(url.trim());

	}

	@Override
	protected void onDestroy()
	{
		// The WebView is detached from its container before destroy so no parent still holds a
		// destroyed view; nulling it keeps onPause and onResume from touching it.
		if (webView != null) {
			container.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// Back is consumed on key-up and closes the page directly; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause()
	{
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		if (webView != null) {
			// Tab 1 reports the good id and tab 2 the price as text, which reads "null" if the
			// price extra was absent; other tabs report nothing.
			if (tabId == 1) {
				EventReporter.getInstance(context).reportMoreBuySo(context,
						goodId + "");
			} else if (tabId == 2) {
				EventReporter.getInstance(context).reportWidgetBuySo(context, price + "");
			}
			webView.onResume();
		}
		super.onResume();
	}
}
