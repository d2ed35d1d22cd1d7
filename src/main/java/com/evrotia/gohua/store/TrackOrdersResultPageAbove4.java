/*
 * Opens ProductDetailActivity with the wrapped TrackOrdersActivity's goodsId as the "goodid"
 * extra; @JavascriptInterface lets WebView script call goResultPage.
 */
package com.evrotia.gohua.store;

import android.webkit.JavascriptInterface;

import android.content.Intent;

/**
 * 从网页获取跳转到产品详情页面所需参数
 */
class TrackOrdersResultPageAbove4 {

    final TrackOrdersActivity activity;

    TrackOrdersResultPageAbove4(TrackOrdersActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void goResultPage() {
        Intent intent = new Intent(activity.context, com.evrotia.gohua.store.ProductDetailActivity.class);
        // Intent.FLAG_ACTIVITY_NEW_TASK, needed when the starting context is not an Activity.
        intent.addFlags(0x10000000);
        // goodsId is read when the method runs, so the value the activity holds at that moment is
        // sent.
        intent.putExtra("goodid", activity.goodsId);
        activity.context.startActivity(intent);
    }
}
