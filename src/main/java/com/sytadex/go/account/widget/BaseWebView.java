/*
 * A web page container inflated from a layout that holds a progress bar, a title, an error panel
 * with a retry button, and a WebView. initViews wires the retry button and the WebView and Chrome
 * clients, each given this view. It also turns on zoom and JavaScript and sets UTF-8 as the
 * default text encoding. showWebView and showError switch between the page and the error panel,
 * and the progress bar is hidden or restored along with them.
 */
package com.sytadex.go.account.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;

public class BaseWebView extends LinearLayout {

    WebView webView;
    TextView titleView;
    Handler handler;
    Context context;
    private GoProgressBar progressBar;
    private LinearLayout errorLayout;
    private Button retryButton;
    String url;

    public BaseWebView(Context context) {
        super(context);
        // Handler() binds to the Looper of the thread that builds the view, normally the UI
        // thread.
        handler = new Handler();
        // url starts empty. setUrl only stores a value, and loadUrl loads its own argument without
        // reading or changing url.
        url = "";
        this.context = context;
        initViews();
    }

    public BaseWebView(Context context, AttributeSet set) {
        super(context, set);
        handler = new Handler();
        url = "";
        this.context = context;
        initViews();
    }

    private void initViews() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(LayoutRes.baseWebView, this);
        progressBar = (GoProgressBar) findViewById(IdRes.webProgress);
        titleView = (TextView) findViewById(IdRes.webTitle);
        errorLayout = (LinearLayout) findViewById(IdRes.webErrorLayout);
        retryButton = (Button) findViewById(IdRes.webRetryButton);
        retryButton.setOnClickListener(new BaseWebViewRetryListener(this));
        webView = (WebView) findViewById(IdRes.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        // JavaScript must be on for pages that need scripts. Zoom and the UTF-8 default apply to
        // every page shown.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new BaseWebViewClient(this));
        webView.setWebChromeClient(new BaseWebChromeClient(this));
    }

    public static void logMessage(String message) {
        // Every message is logged at info level under the same tag.
        Log.i("zyz", message);
    }

    final void hideProgress() {
        // Only a VISIBLE bar becomes INVISIBLE, and a GONE bar stays GONE. showWebView restores
        // only INVISIBLE, so the two methods pair up.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)  {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public final void showWebView() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        if (progressBar != null && progressBar.getVisibility() == View.INVISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void setUrl(String s) {
        url = s;
    }

    public final void showError() {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        hideProgress();
    }

    public final void loadUrl(String s) {
        // Loading before initViews has found the WebView is silently skipped.
        if (webView != null) {
            webView.loadUrl(s);
        }
    }
}
