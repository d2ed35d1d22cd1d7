/*
 * Shows the account help page in a web view, with a back action in the top bar. The intent's
 * signin flag picks between a fixed page and a page whose query string carries account and device
 * details. The page loads only when the network is up; offline, the view shows its error state and
 * a long toast appears.
 */
package com.sytadex.go.account.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.action.FinishAction;
import com.sytadex.go.account.widget.BaseWebView;
import com.sytadex.go.account.widget.TopActionBarView;
import com.go.util.net.NetworkUtil;

public class HelpActivity extends IActivity {
	private BaseWebView webView;
	private AccountManager accountManager;
	private boolean signedIn;

	private TopActionBarView topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.account_help);
		accountManager = AccountManager.getInstance(getApplicationContext());
		Intent intent = getIntent();
		signedIn = intent.getBooleanExtra("signin", false);
		final boolean hasSection = signedIn;
		webView = (BaseWebView) findViewById(IdRes.help_web_view);
		topBar = (TopActionBarView) findViewById(IdRes.help_top_bar);
		topBar.setLeftAction(new FinishAction(this));

		Context context = getApplicationContext();
		PackageManager packageManager = context.getPackageManager();
		// Stays 0 when the package lookup fails, so the cversion parameter is then 0.
		int versionCode = 0;
		try {
			PackageInfo app = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode = app.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// A signed-in caller gets the fixed check-in anchor page. Otherwise user, locale, device
		// and version details are joined into the query string, with the account name URL encoded.
		String url = hasSection ? "http://accounts.example/usercenter/pages/help/indexcn.html#checkin"
				: ("http://accounts.example/usercenter/pages/help/index.jsp" + "?userid=" + accountManager.getUserId()
						+ "&account=" + Uri.encode(accountManager.getDisplayName())
						+ "&country=" + NetworkUtil.getCountry(context) + "&lang="
						+ NetworkUtil.getLanguage(context) + "&imsi="
						+ NetworkUtil.getImsi(context) + "&cversion=" + versionCode + "&appkey=YOUR_APP_KEY");
		// The URL is handed to the view before the network check, so it is set even in the offline
		// branch where nothing loads.
		webView.setUrl(url);

		if (NetworkUtil.isNetworkAvailable(context)) {
			webView.loadUrl(url);
		} else {
			webView.showError();
			Toast.makeText(getApplicationContext(),
					getResources().getString(StringIds.network_unavailable),
					Toast.LENGTH_LONG).show();
		}
	}
}
