/*
 * Shows one notice in a SpecialWebView inside a ThemeFrameLayout; the HomeItem passed as
 * "info_args" gives the title and the values used to build the page URL. The web settings enable
 * JavaScript, storage and caching, and switch to cache-first loading when no network is connected.
 * DetailWebViewClient follows the page, and a NetworkChangeMonitor reports connectivity changes to
 * NoticeDetailRefreshCallback. Pause and resume are forwarded to the web view, and onDestroy
 * detaches and destroys it and unregisters the monitor.
 */
package com.evrotia.gohua.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.home.bean.HomeItem;
import com.evrotia.gohua.store.NetworkChangeMonitor;
import com.evrotia.gohua.store.RefreshCallback;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.store.view.SpecialWebView;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.DeviceInfo;
import com.evrotia.gohua.util.FileUtil;

public class NoticeItemActivity extends Activity implements View.OnClickListener {

    private Context appContext;
    SpecialWebView webView;
    ThemeFrameLayout container;
    int progressLimit = 1000;
    private NetworkChangeMonitor receiver;
    private HomeItem noticeInfo;
    private ImageView backButton;
    private TextView titleView;
    private String url = "";


    @Override
    public void onClick(View v) {
        // Only the back image is wired to this listener.
        if (v == backButton) {
            finish();
        }
    }

    public RefreshCallback loaderListener = new NoticeDetailRefreshCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();
        this.setContentView(R.layout.store_detail_layout);
        noticeInfo = (HomeItem) this.getIntent().getExtras().getSerializable("info_args");
        // Finishing before any view is built leaves webView and receiver null, so onDestroy skips
        // both cleanups.
        if (noticeInfo == null) {
            this.finish();
            return;
        }
        // The environment and layout config are initialized before the views are set up.
        AppEnvironment.initialize(appContext);
        StoreLayoutConfig.getInstance().init(appContext);
        titleView = (TextView) findViewById(R.id.store_tile_tv2);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(noticeInfo.label);
        backButton = (ImageView) findViewById(R.id.store_back_title_image);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // container is null in every fresh instance, so the web view is created and added here on
        // each onCreate.
        if (null == container) {
            container = (ThemeFrameLayout) findViewById(R.id.store_detail_webbiew_container);
            container.initStateViews(appContext);
            container.setLoadingVisible(true);
            webView = new SpecialWebView(appContext);
            webView.setFadingEdgeLength(0);
            webView.setScrollbarFadingEnabled(false);
            webView.setBackgroundColor(appContext.getResources().getColor(R.color.white));
            container.addView(webView);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // TEXT_AUTOSIZING exists from API 19 onward, hence the check for an SDK above 18.
        if (Build.VERSION.SDK_INT > 18) {
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        // Online, the normal cache rules apply; offline, cached pages are used even when stale,
        // and the network is used only when nothing is cached.
        if (DeviceInfo.isNetworkConnected(getApplicationContext())) {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        setting.setDatabaseEnabled(true);
        // The same path is prepared first and then given to both the database and the app cache
        // settings.
        FileUtil.ensureNoMediaDir("/Jubao/web/cache");
        setting.setDatabasePath("/Jubao/web/cache");
        setting.setAppCacheEnabled(true);
        setting.setAppCachePath("/Jubao/web/cache");
        webView.setWebViewClient(new DetailWebViewClient(this));
        // The type parameter takes noticeInfo.count, and noticeid is added only when count is 1.
        // For count 1 and code 42 the URL ends with "type=1&noticeid=42"; for count 3 it ends with
        // "type=3".
        url = "http://service.example/gohuaservice/webview.do?funid=9&type=";
        url += noticeInfo.count;
        if (noticeInfo.count == 1) {
            url += "&noticeid=" + noticeInfo.code;
        }
        String murl = "murl = " + url;
        LogBuffer.flush();
        webView.loadUrl(url);

        if (receiver == null) {
            receiver = new NetworkChangeMonitor(appContext, loaderListener);
            receiver.register();
        }
        String loadUrl = "loadUrl  :  " + url;
        LogBuffer.flush();
    }

    @Override
    protected void onDestroy() {
        // The web view is removed from its container before destroy, then set to null so that a
        // repeated cleanup skips it.
        if (webView != null) {
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (receiver != null) {
            receiver.unregister();
        }
        super.onDestroy();

    }

    /**
     * Back is handled on key release: the activity finishes and the event is consumed, while other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                ret = true;
            }
                break;
            default: {
                ret =
                        super.onKeyUp(keyCode, event);
            }
                break;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        // Forwarding pause and resume lets the web view stop and restart its work together with
        // the activity.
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

    private int retryCount = 0;
}
