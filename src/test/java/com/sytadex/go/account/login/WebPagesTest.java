package com.sytadex.go.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.AccountTestSupport;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.help.HelpActivity;
import com.sytadex.go.account.mainentrance.MainEntranceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/** The Weibo log-in page (its OAuth URL, then a redirect's code logs in through 28), help and agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountTestSupport.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void weiboRedirectCodeLogsIn() throws Exception {
		Intent intent = new Intent().putExtra("web_login_openid_type", 8);
		final WeiboLoginWebViewActivity activity = Robolectric.buildActivity(WeiboLoginWebViewActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(IdRes.weibo_webview);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://account.example/account/oauth2/authorize?type=weibo&"));
		// the page signs the user in and redirects, as the browser would follow it
		HttpURLConnection conn = (HttpURLConnection) new URL(page).openConnection();
		conn.setInstanceFollowRedirects(false);
		String redirect = conn.getHeaderField("Location");
		conn.disconnect();
		shadowOf(web).getWebViewClient().onPageFinished(web, redirect);
		final AccountManager manager = AccountManager.getInstance(activity);
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return manager.isLoginValid();
			}
		});
		assertTrue(server.log.toString().contains("funid=28"));
		assertEquals(MainEntranceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weiboRedirectWithAnErrorClosesThePageWithoutLoggingIn() throws Exception {
		Intent intent = new Intent().putExtra("web_login_openid_type", 8);
		WeiboLoginWebViewActivity activity = Robolectric.buildActivity(WeiboLoginWebViewActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(IdRes.weibo_webview);
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://account.example/account/oauth2/default?error=access_denied");
		assertTrue(activity.isFinishing());
		assertTrue(server.log.isEmpty());
	}

	@Test
	public void helpAndAgreementPagesLoadTheirAddresses() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		WebView helpPage = webView(help.getWindow().getDecorView());
		assertTrue(shadowOf(helpPage).getLastLoadedUrl()
				.startsWith("http://accounts.example/usercenter/pages/help/index.jsp?userid="));
		// the size the layout gives the page (Robolectric's WebView keeps no frame of its own)
		assertTrue(helpPage.getMeasuredWidth() > 0 && helpPage.getMeasuredHeight() > 0);
		HelpActivity checkIn = Robolectric.buildActivity(HelpActivity.class, new Intent().putExtra("signin", true)).setup().get();
		assertEquals("http://accounts.example/usercenter/pages/help/indexcn.html#checkin",
				shadowOf(webView(checkIn.getWindow().getDecorView())).getLastLoadedUrl());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView link = (TextView) register.findViewById(IdRes.agreement_text);
		Spanned text = (Spanned) link.getText();
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
		Intent agreement = shadowOf(register).getNextStartedActivity();
		assertEquals(AgreementWebViewActivity.class.getName(), agreement.getComponent().getClassName());
		AgreementWebViewActivity page = Robolectric.buildActivity(AgreementWebViewActivity.class, agreement).setup().get();
		String url = shadowOf((WebView) page.findViewById(IdRes.agreement_web_view)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://accounts.example/usercenter/pages/agree/index.jsp?"));
		assertTrue(url.contains("appkey=YOUR_APP_KEY"));

		shadowOf((ConnectivityManager) help.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		View retry = Robolectric.buildActivity(HelpActivity.class).setup().get().findViewById(IdRes.webErrorLayout);
		assertTrue(retry.isShown() && retry.getWidth() > 0 && retry.getHeight() > 0);
	}
}
