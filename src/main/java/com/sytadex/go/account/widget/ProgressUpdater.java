/*
 * Runnable that writes a progress value into the BaseWebView's title as a percentage; for example,
 * 42 becomes "42%".
 */
package com.sytadex.go.account.widget;

/**
 * 
 * Updating progress
 * 
 */
final class ProgressUpdater implements Runnable {

	final BaseWebChromeClient chromeClient;
	final int progress;

	ProgressUpdater(BaseWebChromeClient base, int progress) {
		this.chromeClient = base;
		this.progress = progress;
	}

	@Override
	public final void run() {
		chromeClient.webView.titleView.setText(progress + "%");
	}

}
