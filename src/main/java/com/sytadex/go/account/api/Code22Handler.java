/*
 * Passes the code-22 response to the ResultCallback with session 0 and args (JSON, null); without
 * a callback the response is discarded.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class Code22Handler extends JsonCallback {

	/**
	 * 构造函数
	 * @param client
	 */
	 Code22Handler(AccountApi client, ResultCallback callback) {
		 this.callback = callback;
	}

	final ResultCallback callback;
	@Override  
	public final void onResponse(int code, JSONObject obj) {
		if(null != callback)
		{
			callback.onResult(0, 22, code, obj, null);
		}
	}
}
