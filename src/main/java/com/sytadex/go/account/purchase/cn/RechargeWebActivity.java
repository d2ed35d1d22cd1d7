package com.sytadex.go.account.purchase.cn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.config.DebugFlags;
import com.go.util.CommonUtils;
import com.go.util.log.LogWriter;
import com.go.util.net.NetworkUtil;

/**
 * Shows the recharge web page. loadPage configures the WebView and builds its URL from intent
 * extras and device and account data. RechargeWebViewClient and DelayedBackTask read and write the
 * shared pageStarted and loadingView fields. A back press asks the page's JavaScript to go back
 * and schedules a check one second later. Payment results arriving in onActivityResult are shown
 * as a toast before the activity closes.
 */
public class RechargeWebActivity extends IActivity implements View.OnClickListener {
	WebView webView;
	private LinearLayout networkErrorLayout;
	View loadingView;
	/**
	 * Set true by RechargeWebViewClient.onPageStarted and reset by onBackPressed; DelayedBackTask
	 * reads it.
	 */
	boolean pageStarted = false;
	private PaymentServiceBinder serviceBinder;

	private long lastBackTime = 0;
	/**
	 * Created with the activity, so it runs posted tasks on the main thread; onBackPressed posts
	 * DelayedBackTask through it.
	 */
	private Handler toastHandler = new ToastHandler(this);
	private boolean fromPurchase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.recharge_web_activity);
		// Decides whether the URL gets ispay=1 and a payinfo parameter.
		fromPurchase = getIntent().getBooleanExtra("from_purchase", false);
		loadingView = findViewById(IdRes.loading_view);
		networkErrorLayout = (LinearLayout) findViewById(IdRes.network_error_layout);
		networkErrorLayout.findViewById(IdRes.retry_button).setOnClickListener(
				this);

		// Also called again from the retry button through onClick.
		loadPage();
		AccountManager.getInstance(this.getApplicationContext())
				.requestLogoutState();

		StatsReporter.sendStatistic(this, "-1", "h000", 1, "201", 0, "", 0);
	}

	/**
	 * 页面加载
	 */
	private void loadPage() {
		// Without network only the error layout is shown; webView and serviceBinder stay unset.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			networkErrorLayout.setVisibility(View.GONE);
			webView = (WebView) findViewById(IdRes.recharge_webview);
			webView.setOnLongClickListener(new ConsumeLongClickListener(this));
			webView.setHorizontalScrollBarEnabled(false);

			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setDefaultTextEncodingName("utf-8");
			webView.setVerticalScrollbarOverlay(true);

			webView.setWebViewClient(new RechargeWebViewClient(this));
			serviceBinder = new PaymentServiceBinder(this);
			// The binder is reachable from page JavaScript as the object go.
			webView.addJavascriptInterface(serviceBinder, "go");

			int type = getIntent().getIntExtra("type", 0);
			String url;
			// Equivalent to type != 2, so only type 2 loads the cn_recharge_url extra as given;
			// the default 0 builds the full URL.
			if (type == 3
					|| type != 2) {
				String path = getIntent().getStringExtra("cn_recharge_url");
				if (path == null) {
					// finish() only schedules closing, so execution continues and loadUrl receives
					// null.
					finish();
					url = null;
				} else {
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer.append(path);
					// The first separator is &, so the path must already contain a query, e.g.
					// path?a=b becomes path?a=b&type=0&netOp=....
					urlBuffer.append("&");

					urlBuffer.append("type=");
					urlBuffer.append(getIntent().getIntExtra("type", 0));
					urlBuffer.append("&");

					urlBuffer.append("netOp=");
					urlBuffer.append(NetworkUtil.getNetOperator(getApplicationContext()));
					urlBuffer.append("&");

					urlBuffer.append("account=");
					String token = AccountManager.getInstance(
							getApplicationContext()).getAccessToken();
					// The account value falls back from access token to local phone number to the
					// user id as text.
					if (!CommonUtils.isNotEmpty(token)) {
						token = NetworkUtil.getLocalPhoneNumber(getApplicationContext());

						if (token == null) {
							token = "" + AccountManager.getInstance(
									getApplicationContext()).getUserId();
						}
					}
					urlBuffer.append(token);

					urlBuffer.append("&");
					urlBuffer.append("ispay=");
					urlBuffer.append(fromPurchase ? "1" : "0");

					urlBuffer.append("&");
					if (fromPurchase) {
						urlBuffer.append("payinfo=");
						urlBuffer.append(getIntent().getStringExtra("payinfo"));

						urlBuffer.append("&");
					}

					urlBuffer.append("hasAlipay=");
					// 1 when the package com.alipay.android.app is installed, otherwise 0.
					int hasAlipay = CommonUtils.isAppInstalled(this, "com.alipay.android.app") ? 1
							: 0;
					urlBuffer.append(hasAlipay);

					urlBuffer.append("&");
					urlBuffer.append("hasTcl=");
					urlBuffer.append("0");

					urlBuffer.append("&");
					urlBuffer.append("localphone=");
					// token is reused for the phone number; if it is null, & is appended instead,
					// so the query ends with localphone=&.
					token = NetworkUtil.getLocalPhoneNumber(getApplicationContext());
					if (token == null) {
						urlBuffer.append("&");
					} else {
						urlBuffer.append(token);
					}

					if (DebugFlags.debugEnabled) {
						// Logs the whole URL, account value included.
						LogWriter.getInstance().enqueue(urlBuffer.toString());
					}
					url = urlBuffer.toString();
				}
			} else {
				url = getIntent().getStringExtra("cn_recharge_url");
			}
			webView.loadUrl(url);
		} else {
			networkErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent, as when the launched screen returns nothing, leaves the activity
		// open.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// Without a pay_result extra this is null and the first comparison throws
			// NullPointerException.
			String result = bundle.getString("pay_result");

			String resultString = "";
			if (result.equalsIgnoreCase("success")) {
				resultString = getString(StringIds.pay_success);
				AccountManager.getInstance(this).notifyListeners();
			} else if (result.equalsIgnoreCase("fail")) {
				resultString = getString(StringIds.pay_fail);
			} else if (result.equalsIgnoreCase("cancel")) {
				// Any other value leaves resultString empty, but the toast and finish still
				// happen.
				resultString = getString(StringIds.pay_cancel);
			}

			String msg = "支付结果：" + resultString;
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Offline, the normal back behavior applies and the page is not consulted.
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			super.onBackPressed();
			return;
		}

		long currTime = System.currentTimeMillis();
		if (currTime - lastBackTime > 1000) {
			// Cleared so that DelayedBackTask can tell whether webback() started a new page within
			// the next second.
			pageStarted = false;
			if (webView != null) {
				// If the page starts a navigation, onPageStarted sets pageStarted true and the
				// delayed task does nothing.
				webView.loadUrl("javascript:webback()");

				toastHandler.postDelayed(new DelayedBackTask(this), 1000);
			}
		}
	}

	@Override
	public void onClick(View v) {
		loadPage();
	}

	@Override
	protected void onStop() {
		Intent intent = new Intent("com.sytadex.gohuaaccount.action.LOAD_DATA_SUCCESS");
		// Sent on every stop, with isChangeAccount fixed at 2.
		intent.putExtra("isChangeAccount", 2);
		sendBroadcast(intent);

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Null when no page was ever loaded, e.g. when the activity opened offline.
		if (serviceBinder != null) {
			serviceBinder.unbind();
		}
		super.onDestroy();
	}
}
