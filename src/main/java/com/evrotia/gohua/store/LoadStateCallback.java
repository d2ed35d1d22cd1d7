/*
 * A pair of notifications that mark when a load starts and when it finishes.
 */
package com.evrotia.gohua.store;

public interface LoadStateCallback {
  public abstract void onLoadStarted();

  public abstract void onLoadFinished();
}
