/*
 * Stores a status code and download address given to initData on the wrapped
 * ProductDetailActivity, whose statusCode and downloadUrl fields it overwrites.
 */
package com.evrotia.gohua.store;

class ProductDetailResultPage {

    final ProductDetailActivity activity;

    ProductDetailResultPage(ProductDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 从网页获取下载地址与下载的状态
     * @param stat
     * @param downloadUrl
     */
    public void initData(int stat, String downloadUrl) {
        activity.statusCode = stat;
        activity.downloadUrl = downloadUrl;
    }
}
