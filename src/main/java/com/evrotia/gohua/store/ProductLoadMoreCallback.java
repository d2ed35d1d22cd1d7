/*
 * Connects the product list's scroll listener to the fragment's data loader: the next page is
 * requested only while no load-more is running and misPaging is 1, and the bottom spinner stays on
 * until the fragment's handler clears both.
 */
package com.evrotia.gohua.store;

import com.evrotia.gohua.store.image.model.LoadRequest;

final class ProductLoadMoreCallback implements LoadMoreCallback {
  final ProductFragment fragment;

  ProductLoadMoreCallback(final ProductFragment f) {
    fragment = f;
  }

  @Override
  public final void loadMore() {
    if (!fragment.mIsLoadingMoreData && fragment.misPaging == 1) {
      fragment.mIsLoadingMoreData = true;
      fragment.mContainer.setBottomLoadingVisible(true);

      final LoadRequest request = new LoadRequest();
      request.tabId = fragment.mtabid;
      request.kind = 1;
      request.mode = 2;
      // The handler advances mpage after each page arrives, so it already names the next page
      // here.
      request.pageIndex = fragment.mpage;
      request.uri = "http://shop.example/gohuaservice/common?funid=1";
      fragment.mDataLoader.loadData(request, fragment.mHandler, fragment.mContext);
    }
  }

  @Override
  public final void setLoadingPaused(final boolean pause) {
    if (fragment.mDataLoader != null) {
      if (pause) {
        fragment.mDataLoader.pause();
      } else {
        fragment.mDataLoader.resume();
      }
    }
  }

}
