/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no package registry serves: the
 * callbacks of the app's WeChat entry activity.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
