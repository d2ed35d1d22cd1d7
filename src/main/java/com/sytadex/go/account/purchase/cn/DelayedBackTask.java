/*
 * Runs one second after a back press; if no page load started meanwhile, steps the WebView back
 * or, with no history, finishes the activity.
 */
package com.sytadex.go.account.purchase.cn;

final class DelayedBackTask implements Runnable {
	final RechargeWebActivity activity;

	DelayedBackTask(RechargeWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 1s后才判断该页面是否加载
		if (activity.pageStarted == false) {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			} else {
				activity.finish();
			}
		}
	}
}
