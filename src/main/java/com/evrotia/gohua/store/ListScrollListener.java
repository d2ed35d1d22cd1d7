/*
 * Asks its callback for more rows when the last item becomes visible while a scroll is active, and
 * pauses the callback's loading while a finger drags the list, resuming it once the list goes
 * idle.
 */
package com.evrotia.gohua.store;

import android.widget.AbsListView;

public final class ListScrollListener implements AbsListView.OnScrollListener {
  private boolean isScrolling = false;
  private boolean loadPending = false;
  private boolean isAtEnd = false;

  private int totalItemCount;
  private int visibleItemCount;
  private int firstVisibleItem;
  public LoadMoreCallback callback;

  public ListScrollListener(final LoadMoreCallback cb) {
    callback = cb;
  }

  @Override
  public final void onScroll(final AbsListView view, final int first, final int visibleCount,
      final int total) {
    // The end of the list means first plus visible equals total, e.g. 12 + 8 == 20.
    isAtEnd = first + visibleCount == total;
    if (first + visibleCount == total && isScrolling) {
      callback.loadMore();
    }
    firstVisibleItem = first;
    visibleItemCount = visibleCount;
    totalItemCount = total;
  }

  @Override
  public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
    // A fling changes neither flag, so a fling that follows a drag keeps isScrolling true until
    // the list is idle.
    if (scrollState == SCROLL_STATE_IDLE) {
      loadPending = false;
      isScrolling = false;
    } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
      isScrolling = true;
      if (isAtEnd) {
        loadPending = true;
      } else {
        loadPending = false;
      }
    }
    // 手指拖动时暂停加载，停止后恢复
    callback.setLoadingPaused(isScrolling);
  }
}
