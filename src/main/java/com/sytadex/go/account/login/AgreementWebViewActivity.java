/*
 * Displays the web page whose URL arrives in the intent's url extra. onCreate configures the
 * WebView once, with its web and chrome clients, then either loads the page or, when offline,
 * swaps to an error layout whose retry button has its own listener. showError and showWebView
 * toggle between the page and that layout, and onDestroy tears the WebView down.
 */
package com.sytadex.go.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.action.FinishAction;
import com.sytadex.go.account.widget.TopActionBarView;
import com.go.util.net.NetworkUtil;
import com.go.util.components.GoLoadingView;

public class AgreementWebViewActivity extends IActivity {
	WebView webView = null;
	private GoLoadingView loadingView = null;
	TextView loadingText = null;
	Handler handler = new Handler();
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is missing.
	 */
	String url = "";

	private LinearLayout errorLayout;
	private Button retryButton;

	private TopActionBarView topBar;

	final void hideLoading() {
		if (loadingView != null && loadingText != null) {
			loadingView.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Also hides the loading indicator, so it does not stay over the error layout.
	 */
	public final void showError() {
		webView.setVisibility(View.GONE);				
		errorLayout.setVisibility(View.VISIBLE);
		hideLoading();
	}
	
	/**
	 * Showing the page also brings back the loading indicator and its text; they stay visible
	 * until hideLoading runs.
	 */
	public final void showWebView() {
		webView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		if (loadingView != null && loadingText != null) {
			loadingView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.account_agreement);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");

		topBar = (TopActionBarView) findViewById(IdRes.top_action_bar);
		topBar.setLeftAction(new FinishAction(AgreementWebViewActivity.this));
		
		errorLayout = (LinearLayout) findViewById(IdRes.error_layout);
		retryButton = (Button) findViewById(IdRes.retry_button);
		retryButton.setOnClickListener(new AgreementRetryListener(this));

		// The null check keeps the settings and clients from being applied twice to the same
		// WebView.
		if (webView == null) {
			webView = (WebView) findViewById(IdRes.agreement_web_view);
			loadingView = (GoLoadingView) findViewById(IdRes.loading_view);
			loadingText = (TextView) findViewById(IdRes.loading_text);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			webView.setVerticalScrollbarOverlay(true);
			AgreementWebClient agreementWebClient = new AgreementWebClient(this);
			AgreementChromeClient agreementChromeClient = new AgreementChromeClient(
					this);
			webView.setWebViewClient(agreementWebClient);
			webView.setWebChromeClient(agreementChromeClient);
			webView.requestFocusFromTouch();

			DisplayMetrics dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();
			float density = dm.density;
			// Densities of exactly 1.5 and 2.0 get MEDIUM zoom; any other value, such as 1.0 or
			// 3.0, falls to FAR.
			if (density == 1.5f) {
				webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
			} else if (density == 2.0f) {
				webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
			} else {
				webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
			}
		}

		Context context = getApplicationContext();
		if (NetworkUtil.isNetworkAvailable(context)) {
			String originUrl = url;
			webView.loadUrl(originUrl);
		} else {
			showError();
			Toast.makeText(getApplicationContext(),
					getResources().getString(StringIds.network_unavailable),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is detached from its parent before destroy so the layout no longer holds it,
		// and the field is nulled so this block runs once.
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
}
