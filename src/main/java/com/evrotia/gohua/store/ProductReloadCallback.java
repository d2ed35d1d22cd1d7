/*
 * Reloads the product page after a failed load: unless defaultCount is 200 (loaded) or 1000
 * (loading), it clears the error state, shows the loading view, reloads the current URL and marks
 * the page as loading.
 */
package com.evrotia.gohua.store;

final class ProductReloadCallback implements RefreshCallback {

	final ProductDetailActivity activity;

	ProductReloadCallback(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refresh() {
		if (activity.defaultCount != 200 && activity.defaultCount != 1000) {
			if (activity.webView != null) {
				activity.webContainer.setEmptyOrErrorState(false, 1);
				activity.webContainer.setLoadingVisible(true);
				activity.webView.loadUrl(activity.webView.getUrl());
				activity.defaultCount = 1000;
			}
		}
	}
}
