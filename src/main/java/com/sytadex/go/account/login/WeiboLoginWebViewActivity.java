/*
 * Weibo login screen that loads the account server's authorization page in a WebView.
 * WeiboWebViewClient watches the redirects, parses the callback url with parseUrl and exchanges
 * the code through accountManager with loginCallback. The activity holds the state these helpers
 * reach directly: the progress bar, context, handler and managers.
 */
package com.sytadex.go.account.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.action.FinishAction;
import com.sytadex.go.account.widget.GoProgressBar;
import com.sytadex.go.account.widget.TopActionBarView;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Random;

import org.apache.http.client.CookieStore;

/**
 * 微博登录界面。
 */
public class WeiboLoginWebViewActivity extends IActivity{
	
	private WebView webView;
	WeiboLoginCallback loginCallback;
	private TopActionBarView topBar;
	AccountManager accountManager;
	UserInfoManager userInfoManager;
	private int openidType = 0;
	GoProgressBar progressBar;
	/**
	 * Points at this activity; the helpers cast it to Activity to finish the screen.
	 */
	Context context = this;
	private CookieStore cookieStore = null;
	Handler handler = new WeiboLoginHandler(WeiboLoginWebViewActivity.this);
	
	void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}
	
	void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}
	
	void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * 从给定的Url里解析授权回调信息
	 * @param url
	 * 			授权成功后跳转的回调地址
	 * @return
	 * 			授权接口参数的Bundle
	 */
	public static Bundle parseUrl(String url) {
		// Merges query and fragment parameters, and fragment values overwrite query values with
		// the same key; for example, ?code=a#code=b gives code b. A malformed url yields an empty
		// Bundle.
		try {
			URL u = new URL(url);
			Bundle b = parseParams(u.getQuery());
			b.putAll(parseParams(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}
	
	/**
	 * 解析Url字符串中的参数
	 * @param s
	 * 			Url字符串
	 * @return
	 * 			参数列表的Bundle
	 */
	private static Bundle parseParams(String s) {
		Bundle params = new Bundle();
		if (s != null) {
			// Each pair is split on '='. A pair with exactly two parts stores its decoded value,
			// and any other pair stores a single space under its decoded first part. Example:
			// "a=1&b=&c=x=y" gives a="1", b=" ", c=" ". A null string gives an empty Bundle.
			String array[] = s.split("&");
			for (String parameter : array) {
				String v[] = parameter.split("=");
				if(v.length == 2) {
					params.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
				}else{
					params.putString(URLDecoder.decode(v[0]), " ");
				}
				
			}
		}
		return params;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.weibo_login_webview);
		// Only openid type 8 loads the authorization page; any other value leaves the WebView
		// empty.
		openidType = getIntent().getIntExtra("web_login_openid_type", 0);
		userInfoManager = UserInfoManager.getInstance();
		accountManager = AccountManager.getInstance(getApplicationContext());
		loginCallback = new WeiboLoginCallback(WeiboLoginWebViewActivity.this);
		webView = (WebView)findViewById(IdRes.weibo_webview);
		topBar = (TopActionBarView)findViewById(IdRes.weibo_top_bar);
		topBar.setTitleRes(StringIds.weibo_login_title);
		topBar.setLeftAction(new FinishAction(this));
		progressBar = (GoProgressBar)findViewById(IdRes.progress_bar);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setAllowFileAccess(true);
		webView.setWebViewClient(new WeiboWebViewClient(WeiboLoginWebViewActivity.this));
		Random r = new Random();
		if (openidType == 8) {
			// The random r parameter makes each authorization url different.
			webView.loadUrl("http://account.example/account/oauth2/authorize?type=weibo&client_id=YOUR_CLIENT_ID&" + "r="
			+ r.nextInt() + "&" + "redirect_uri=http://account.example/account/oauth2/default");
		}
	}
	@Override
 	protected void onDestroy() {
 		super.onDestroy();
	}
}
