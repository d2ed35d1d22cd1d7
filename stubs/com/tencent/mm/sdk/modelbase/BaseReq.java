/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no package registry serves: a request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
