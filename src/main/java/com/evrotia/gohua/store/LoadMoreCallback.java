/*
 * Hooks that a scroll listener uses to request the next page and to pause or resume loading.
 */
package com.evrotia.gohua.store;

public interface LoadMoreCallback {
  public abstract void loadMore();

  public abstract void setLoadingPaused(final boolean flag);
}
