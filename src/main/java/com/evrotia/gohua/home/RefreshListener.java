/*
 * Callback that RefreshReceiver runs through onRefresh for each registered listener on a refresh
 * broadcast.
 */
package com.evrotia.gohua.home;

/**
 * 刷新数据
 *
 */
public interface RefreshListener {
	public void onRefresh(); 
}
