/*
 * Implemented by listeners that reload a store screen; NetworkChangeMonitor holds one.
 */
package com.evrotia.gohua.store;

/**
 * 
 * <br>
 * 类描述:网络发生变化时的回调接口
 */
public interface RefreshCallback {
	void refresh();
}
