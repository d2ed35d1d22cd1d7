/*
 * Reports the code-25 phone-binding response with the stored session id and args (JSON, null);
 * nothing happens when the callback is null.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class Code25Handler extends JsonCallback{
	final ResultCallback callback;
	/**
	 * 构造函数
	 * @param client 
	 */
	 Code25Handler(AccountApi client, ResultCallback callback, long sessionId) {
		 this.callback = callback;
		 this.userId = sessionId;
	}
	final long userId;

	@Override
	public final void onResponse(int code, JSONObject obj) {
		if(null != callback)
		{
			callback.onResult(userId, 25, code, obj, null);
		}
		
	}
}
