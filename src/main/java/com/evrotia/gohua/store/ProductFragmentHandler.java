package com.evrotia.gohua.store;

import android.os.Handler;
import android.os.Message;

import com.evrotia.gohua.store.data.ProductItem;

import java.util.List;

/**
 * <p>
 * Title: ProductFragmentHandler.java
 * </p>
 * <p>
 * Description: 获取数据的Handler
 * </p>
 */
final class ProductFragmentHandler extends Handler {
  /**
   * Handler for product list load results; every message updates the fragment's paging and loading
   * state before the switch.
   */
  final ProductFragment fragment;

  ProductFragmentHandler(final ProductFragment f) {
    fragment = f;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void handleMessage(final Message msg) {
    final int w = msg.what;
    final int arg1 = msg.arg1;
    final int arg2 = msg.arg2;
    // arg2 is stored on every message, errors included; ProductLoadMoreCallback only requests
    // another page while this is 1.
    fragment.misPaging = arg2;
    fragment.mIsloading = false;
    // a finished load-more lets the next one run
    fragment.mIsLoadingMoreData = false;
    fragment.mContainer.setBottomLoadingVisible(false);
    switch (w) {
      case 3:
        if (arg1 == 1) {
          // 替换当前列表
          final List<ProductItem> mList = (List<ProductItem>) msg.getData().getSerializable("products");
          fragment.mContainer.setLoadingVisible(false);
          if (mList == null) {
            // A null result keeps any rows already shown; tip 2 appears only when the list is
            // still empty.
            if (fragment.mList.isEmpty()) {
              fragment.mContainer.setEmptyOrErrorState(true, 2);
            }
          } else {
            if (fragment.mList.size() > 0) {
              fragment.mList.clear();
            }
            fragment.mList.addAll(mList);
            fragment.mAdpater.notifyDataSetChanged();
          }
        } else if (arg1 == 3) {
          // 追加到当前列表
          final List<ProductItem> mList = (List<ProductItem>) msg.getData().getSerializable("products");
          if (mList != null) {
            fragment.mList.addAll(mList);
            fragment.mAdpater.notifyDataSetChanged();
          }
        }
        // Page advances by the paging flag, so it stays put when arg2 is 0; page 2 with arg2 1
        // becomes 3. Rows read locally (arg2 -2) leave the page as it is.
        if (fragment.misPaging > 0) {
          fragment.mpage = fragment.mpage + fragment.misPaging;
        }
        break;

      default:
        // a failed load-more keeps the rows shown; only a failed first page shows the tip
        if (fragment.mContainer != null && (w == 1 || fragment.mList.isEmpty())) {
          fragment.mContainer.setLoadingVisible(false);
          fragment.mContainer.setEmptyOrErrorState(true, 1);
        }
        break;
    }
  }

}
