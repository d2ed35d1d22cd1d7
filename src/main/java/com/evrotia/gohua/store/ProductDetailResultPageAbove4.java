/*
 * Writes a status code and download address onto the wrapped ProductDetailActivity; the
 * @JavascriptInterface mark lets WebView script call initData once this object is added as a
 * JavaScript interface.
 */
package com.evrotia.gohua.store;

import android.webkit.JavascriptInterface;

class ProductDetailResultPageAbove4 {
    final ProductDetailActivity activity;

    ProductDetailResultPageAbove4(ProductDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 从网页获取下载地址与下载的状态
     * @param stat
     * @param downloadUrl
     */
    @JavascriptInterface
    public void initData(int stat, String downloadUrl) {
        activity.statusCode = stat;
        activity.downloadUrl = downloadUrl;
    }
}
