/*
 * Handles the launch-or-install button on the product detail screen. With a network, it checks the
 * activity's defaultCount: 1000 means the page is still loading and only shows a toast, 200 means
 * the page has loaded, and any other value is treated like no network. Once loaded and while no
 * download is running (the loading flag kept by DownloadStateReceiver), it derives the app's
 * package name from the expected APK path and either launches the installed app or asks
 * ComponentHelper to download it.
 */
package com.evrotia.gohua.store;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.PackageHelper;
import com.evrotia.gohua.util.ThemePkgParser;
import com.evrotia.gohua.util.download.ComponentHelper;
import com.evrotia.gohua.util.download.DownloadManager;
import com.evrotia.gohua.util.statistic.EventReporter;

final class LaunchOrInstallListener implements View.OnClickListener {

	final ProductDetailActivity activity;

	LaunchOrInstallListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(activity.context)) {
			Toast.makeText(activity.context, R.string.store_no_network, Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.defaultCount == 1000) {
			Toast.makeText(activity.context, R.string.store_connecting, Toast.LENGTH_SHORT).show();
		} else if (activity.defaultCount == 200) {
			// Tab 1 clicks are reported for statistics before any launch or download starts.
			if (activity.tabId == 1) {
				EventReporter.getInstance(activity.context).reportMoreExitClick(activity.context, activity.goodsId + "", activity.packageName, activity.mapId);
			}
			// 判断下载器的状态，如果下载器在下载中，则什么也不做。
			if (!activity.loading) {
				// 首先判断是否已经安装。
				if (activity.goodsName == null) {
					activity.goodsName = new String("com.gohua.mGoodsname");
				}
				// A null or empty name falls back to a fixed placeholder, so the APK path below is
				// always built from a non-empty name.
				activity.goodsName = "".equals(activity.goodsName) ? "com.gohua.mGoodsname" : activity.goodsName;
				// The package name is read from the APK file expected at DownloadManager.appPath +
				// goodsName + ".apk".
				String packageName = ThemePkgParser.getThemePackageName(DownloadManager.appPath + activity.goodsName + ".apk");
				// 如果已经安装，则启动程序。
				if (PackageHelper.hasInstalledPackage(activity.context, packageName)) {
					PackageManager packageManager = activity.context.getPackageManager();
					Intent intent = new Intent();
					try {
						// getLaunchIntentForPackage returns null when the package has no
						// launchable activity, which the null check below handles.
						intent = packageManager.getLaunchIntentForPackage(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 没有可启动的Activity时不启动
					if (intent != null) {
						activity.startActivity(intent);
					}
					return;
				} else {
					// Not installed yet: start the download; once DownloadStateReceiver sees state
					// 3 for this URL, further clicks do nothing until it sees state 5.
					ComponentHelper.getInstance().downloadApp(activity.goodsName, activity.downloadUrl, activity.goodsId);
					return;
				}
			}
		} else {
			// Any other defaultCount, such as a WebView error code stored by ProductWebViewClient,
			// is reported as no network.
			Toast.makeText(activity.context, R.string.store_no_network, Toast.LENGTH_SHORT).show();
		}
	}
}
