/*
 * Starts a purchase from the order detail page once the network and login checks pass, using
 * activity.resultCode as a small state machine: 200 moves to 1001 and runs the page's dobuy
 * script, taps during 1001 are ignored, and any other code only shows a toast.
 */
package com.evrotia.gohua.store;

import android.view.View;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;
import com.evrotia.gohua.util.NetworkUtil;

final class BuyButtonClickListener implements View.OnClickListener {
  final OrderDetailActivity activity;

  BuyButtonClickListener(final OrderDetailActivity a) {
    activity = a;
  }

  @Override
  public final void onClick(final View view) {
    if (!NetworkUtil.isNetworkAvailable(activity.context)) {
      Toast.makeText(activity.context, R.string.store_no_network, Toast.LENGTH_SHORT).show();
      return;
    }
    if (!AccountManager.getInstance(activity.context).isLoginValid()) {
      activity.showLoginDialog();
      return;
    }
    // 200: 页面已加载完成
    if (activity.resultCode == 200) {
      // Setting 1001 before the script call makes a second tap stop at the 1001 check instead of
      // buying twice.
      activity.resultCode = 1001;
      activity.webView.loadUrl("javascript:dobuy()");
      activity.container.setLoadingVisible(true);
      return;
    }
    // 1001: 正在购买
    if (activity.resultCode == 1001) {
      return;
    }
    // 1000: 页面加载中
    if (activity.resultCode == 1000) {
      Toast.makeText(activity.context, R.string.store_connecting, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(activity.context, R.string.store_no_network, Toast.LENGTH_SHORT).show();
    }

  }

}
