/*
 * Shows a welcome web page for users without a login status, or a network error view with a retry
 * button when offline at start. onCreate configures the WebView, hands page events to
 * NoLoginWebViewClient and registers this activity as the JavaScript object go on API 17 and
 * above. startLoading and updateProgress are static helpers that take the activity and toggle its
 * progress bar from outside the class.
 */
package com.sytadex.go.account.mainentrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.action.FinishAction;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.TopActionBarView;
import com.go.util.net.NetworkUtil;

public class NoLoginStatusWebView extends IActivity{

	WebView webView;
	private NoLoginStatusWebView self = this;
	private Button retryButton;
	private int entranceType;
	private TopActionBarView actionBar;
	private Bundle extras;
	GoProgressBar progressBar;
	Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.noLoginStatusWebView);
		Intent intent = getIntent();
		activity = this;
		// Defaults to 0 when the extra is missing.
		this.entranceType = intent.getIntExtra("no_login_status_webview_entrancetype", 0);
		this.extras = getIntent().getExtras();
		webView = (WebView) findViewById(IdRes.webView);
		
	    this.actionBar = ((TopActionBarView)findViewById(IdRes.webViewTopActionBar));
	    this.actionBar.setTitleRes(StringIds.noLoginStatusTitle);
	    this.actionBar.setLeftAction(new FinishAction(this));
	    progressBar = (GoProgressBar) findViewById(IdRes.webViewProgressBar);
	    
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired and goes to the
		// network only when none exists.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new NoLoginWebViewClient(this));     
		// Below API 17 a page reaches every public method of the bridge, through reflection too; from
		// 17 only annotated ones, and this screen has none.
		if (Build.VERSION.SDK_INT >= 17) {
			webView.addJavascriptInterface(self, "go");
		}
        // Checked once at creation; the retry button gets its listener only in the offline branch.
        boolean isConnected = NetworkUtil.isNetworkAvailable(activity);
        if (isConnected) {
        	webView.setVisibility(View.VISIBLE);
        	findViewById(IdRes.networkErrorView).setVisibility(View.GONE);
    		webView.loadUrl("http://portal.example/usercenter/pages/common/welcome.jsp");
        } else {
        	webView.setVisibility(View.GONE);
        	findViewById(IdRes.networkErrorView).setVisibility(View.VISIBLE);
        	retryButton = ((Button)findViewById(IdRes.retryButton));
        	retryButton.setOnClickListener(new ReloadClickListener(this));
        	Toast.makeText(getApplicationContext(), getResources().getString(StringIds.networkUnavailable), Toast.LENGTH_LONG).show();
        }
	}
	
	/** Shows the progress bar while a page the user opened loads. */
	static void startLoading(NoLoginStatusWebView activity) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	/** Keeps the progress bar shown until the page has fully loaded. */
	static void updateProgress(NoLoginStatusWebView activity) {
		// Example: progress 60 keeps the bar visible, 100 hides it.
		activity.progressBar.setVisibility(activity.webView.getProgress() < 100 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
