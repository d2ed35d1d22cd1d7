/*
 * Feeds scroll events from the order records list into its record manager: loadMore sends a
 * request for the next page only when no request is pending and the last result allowed paging,
 * and the pause state during a drag is passed straight to the manager.
 */
package com.evrotia.gohua.store;

import com.evrotia.gohua.store.image.model.LoadRequest;

final class OrderRecordsLoadMoreCallback implements LoadMoreCallback {
  final OrderRecordsActivity activity;

  OrderRecordsLoadMoreCallback(final OrderRecordsActivity a) {
    activity = a;
  }

  @Override
  public final void loadMore() {
    if (!activity.noMore && activity.retryCount == 1) {
      activity.noMore = true;
      // retryCount is 1 here, so the page index steps by one, e.g. 1 becomes 2.
      activity.pageIndex += activity.retryCount;
      activity.container.setBottomLoadingVisible(true);
      final LoadRequest request = new LoadRequest();
      request.userId = activity.userId;
      request.kind = 2;
      request.mode = 2;
      request.pageIndex = activity.pageIndex;
      request.pageSize = activity.pageSize;
      request.uri = "http://api.example/gohuaservice/common?funid=3";
      activity.recordManager.loadData(request, activity.handler, activity.context);
    }
  }

  @Override
  public final void setLoadingPaused(final boolean pause) {
    if (activity.recordManager != null) {
      if (pause) {
        activity.recordManager.pause();
      } else {
        activity.recordManager.resume();
      }
    }
  }

}
