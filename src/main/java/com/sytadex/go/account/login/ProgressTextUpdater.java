/*
 * Sets the agreement screen's loading label to the progress as a percent; for example, 42 becomes
 * "42%". It runs on the activity's handler.
 */
package com.sytadex.go.account.login;

/**
 * 进度条文字更新。
 */
final class ProgressTextUpdater implements Runnable {
	final AgreementChromeClient chromeClient;
	final int progress;
	
	ProgressTextUpdater(AgreementChromeClient chromeClient, int progress) {
		this.chromeClient = chromeClient;
		this.progress = progress;
	}

	@Override
	public final void run() {
		chromeClient.activity.loadingText.setText(progress + "%");
	}
}
