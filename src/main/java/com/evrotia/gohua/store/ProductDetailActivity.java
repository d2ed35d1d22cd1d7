/*
 * Shows one store product as a web page with a bottom bar of order buttons. Product data comes
 * from a task's arguments plus the product content query, or straight from the launching intent.
 * onCreate fills the product fields, builds the web view inside a state container, loads the page
 * for goodsId, and registers a download broadcast receiver and a network monitor; onDestroy tears
 * these down. Account flags are read on start and on each login status change. Helper listeners
 * and the page's script bridges work through this activity's package-private fields.
 */
package com.evrotia.gohua.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;
import com.evrotia.gohua.home.MyInfoFragment;
import com.evrotia.gohua.home.RefreshListener;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.store.data.ProductItem;
import com.evrotia.gohua.store.data.StoreQueries;
import com.evrotia.gohua.store.view.SpecialWebView;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.AppEnvironment;

import java.util.List;

/**
 * 产品详情
 */
public class ProductDetailActivity extends Activity implements RefreshListener {

	String packageName;

	String mapId;

	String price;

	String downloadUrl = "";

	SpecialWebView webView;

	ThemeFrameLayout webContainer;

	private ImageView backButton;

	int statusCode;

	TaskRequestParams taskArgs;

	private TextView titleView;

	private String url = "";

	Context context;

	Button detailButton;

	Button submitButton;

	Button applyButton;

	int goodsId = 1; // 产品id

	private long userId;

	int tabId;

	int sourceType;// 来源类型（1：普通渠道，2：任务渠道）

	boolean isMember, registered;// 判断是否登录与注册

	int defaultCount = 1000;

	boolean loading = false;

	private BroadcastReceiver downloadReceiver;

	private NetworkChangeMonitor bridgeReceiver;

	String goodsName = ""; // 产品名字

	public RefreshCallback refreshCallback = new ProductReloadCallback(this);

	/**
	 * Set as the web view's swipe listener; it slides the bottom bar in and out.
	 */
	LoadStateCallback animationCallback = new DetailSlideAnimator(this);

	/**
	 * Shared by both slide animations and their sets, so the bar decelerates the same way in both
	 * directions.
	 */
	protected Interpolator interpolator = new DecelerateInterpolator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_layout);
		context = getApplicationContext();
		AppEnvironment.init(context);
		StoreLayoutConfig.getInstance().init(context);
		// Registers this activity so onRefresh re-reads account state when the login status
		// changes.
		MyInfoFragment.addLoginStatusChangeListener(this);
		titleView = (TextView) findViewById(R.id.store_tile_tv2);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.store_product_detail_title_str);
		backButton = (ImageView) findViewById(R.id.store_back_title_image);
		backButton.setVisibility(View.VISIBLE);
		loadAccountInfo();
		Intent intent = getIntent();
		tabId = intent.getIntExtra("tabid", 1);
		packageName = intent.getStringExtra("pkgname");
		mapId = intent.getStringExtra("mapid");
		price = intent.getStringExtra("price");
		// Task arguments mark a task-channel visit. Their goods id is then used to look up the
		// name, download URL and status code through the content resolver.
		taskArgs = (TaskRequestParams) intent.getExtras().getSerializable("task_args");
		if (taskArgs != null) {
			sourceType = 2;
			goodsId = taskArgs.goodId;
			List<ProductItem> list = StoreQueries.queryProducts(context.getContentResolver(), "goodsid = ? ",
					new String[] { String.valueOf(goodsId) });
			if (list != null) {
				// Only the first returned row is used. If the query returns null, goodsName and
				// downloadUrl stay empty and statusCode stays 0.
				ProductItem item = list.get(0);
				if (item != null) {
					goodsName = item.goodsName;
					downloadUrl = item.downloadUrl;
					statusCode = item.isDownApp;
				}
			}

		} else {
			sourceType = 1;
			// Plain-channel visits take every product value from the intent, with goods id 1 and
			// status 0 when these are absent.
			goodsId = intent.getIntExtra("goodid", 1);
			statusCode = intent.getIntExtra("code", 0);
			downloadUrl = intent.getStringExtra("downloadurl");
			goodsName = intent.getStringExtra("goodsname");
		}
		backButton.setOnClickListener(new ProductCloseListener(this));//返回按钮监听事件
		// This check ensures the web view is created and added to the container only once per
		// activity instance.
		if (webContainer == null) {
			webContainer = (ThemeFrameLayout) findViewById(R.id.store_detail_webbiew_container);
			webContainer.initStateViews(context);
			webContainer.setLoadingVisible(true);
			webView = new SpecialWebView(context);
			webView.setFadingEdgeLength(0);
			webView.setScrollbarFadingEnabled(false);
			webView.setBackgroundColor(context.getResources().getColor(R.color.white));
			webContainer.addView(webView);
			webView.setSwipeListener(animationCallback);
		}
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Text autosizing is applied only from API 19 up, where this layout algorithm exists.
		if (Build.VERSION.SDK_INT>18){
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		}
		webView.setWebViewClient(new ProductWebViewClient(this));
		// Page script sees the bridge as resultObj on every level. API 17 and later get a separate
		// object because that level changed which Java methods page script may reach.
		if (Build.VERSION.SDK_INT >= 17){
			webView.addJavascriptInterface(new ProductDetailResultPageAbove4(this), "resultObj");
		}else {
			webView.addJavascriptInterface(new ProductDetailResultPage(this), "resultObj");
		}
		url = "http://shop.example/gohuaservice/webview.do?funid=1&goodsid=" + goodsId;
		webView.loadUrl(url);
		// The page loads while hidden, and the container's loading state, switched on above, shows
		// in its place.
		webView.setVisibility(View.GONE);
		Log.i("imagegohua", "ProductDetailActivity  :  " + url);
		downloadReceiver = new DownloadStateReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		// The receiver is registered on the application context for this one action and removed in
		// onDestroy.
		intentFilter.addAction("Action_Download_3G.gohua");
		context.registerReceiver(downloadReceiver, intentFilter);
		// The null check keeps a single monitor. It calls refreshCallback on network changes and
		// is unregistered in onDestroy.
		if (bridgeReceiver == null) {
			bridgeReceiver = new NetworkChangeMonitor(context, refreshCallback);
			bridgeReceiver.register();
		}
	}

	/**
	 * If no account manager is returned, the previous userId and flags are kept.
	 */
	private void loadAccountInfo() {
		AccountManager manager = AccountManager.getInstance(context);
		if (manager != null) {
			userId = manager.getUserId();
			registered = manager.isLoginValid();// 是否注册
			isMember = manager.isLoggedInUser();// 是否已登录
		}
	}

	@Override
	public void onRefresh() {
		loadAccountInfo();
	}

	public void showLoginDialog() {
		// Builds a title-less dialog that fills the window with a 0.5 dim amount. Confirm goes to
		// login or registration, and cancel closes the dialog.
		final Dialog dialog = new Dialog(ProductDetailActivity.this, R.style.common_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		lp.flags = 0x00000002;
		lp.dimAmount = 0.5f;
		dialogWindow.setAttributes(lp);
		dialog.setContentView(R.layout.store_enter_login_dailog);
		Button sureBtn = (Button) dialog.findViewById(R.id.store_enter_dailog_sure_btn);
		Button cacelBtn = (Button) dialog.findViewById(R.id.store_enter_dailog_cacel_btn);
		sureBtn.setOnClickListener(new LoginDialogClickListener(this, dialog));
		cacelBtn.setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// The web view is detached from its container before being destroyed, then nulled so later
		// null checks skip it.
		if (webView != null) {
			webContainer.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		if (bridgeReceiver != null) {
			bridgeReceiver.unregister();
		}
		if (downloadReceiver != null) {
			context.unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

	/**
	 * The back key finishes the activity as soon as it is released, instead of taking the default
	 * handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ProductDetailActivity.this.finish();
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

	final void initDetailButton() {
		detailButton = ((Button) findViewById(R.id.store_detail_bt));
		// Status 999 switches the single button to its alternate label and the btn_not background.
		// Any other status keeps the layout's defaults.
		if (statusCode == 999) {
			detailButton.setText(getResources().getString(R.string.store_product_detail_out_bt_str));
			detailButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_not));
		}
		detailButton.setOnClickListener(new PrimaryOrderClickListener(this));
		findViewById(R.id.store_detail_botton_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * 有下载地址时显示提交与申请两个按钮，否则显示单个详情按钮
	 */
	final void initBottomButtons() {
		// For example, a downloadUrl of "" or null falls through to the single detail button,
		// while any other URL shows submit and apply side by side.
		if (!"".equals(downloadUrl) && downloadUrl != null) {
			detailButton = (Button) findViewById(R.id.store_detail_bt);
			submitButton = (Button) findViewById(R.id.store_detail_submit_bt);
			submitButton.setOnClickListener(new SecondaryOrderClickListener(this));
			applyButton = (Button) findViewById(R.id.store_detail_apply_bt);
			applyButton.setOnClickListener(new LaunchOrInstallListener(this));
			detailButton.setVisibility(View.GONE);
			findViewById(R.id.store_product_button_layout).setVisibility(View.VISIBLE);
			// The outer bar is shown as well because the slide animations move that view.
			findViewById(R.id.store_detail_botton_layout).setVisibility(View.VISIBLE);
		} else {
			initDetailButton();
		}
	}
}
