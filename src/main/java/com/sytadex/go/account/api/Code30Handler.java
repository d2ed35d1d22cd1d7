/*
 * Reports the code-30 registration response to the ResultCallback with the stored session id and
 * args (JSON, null); a null callback drops it.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class Code30Handler extends JsonCallback{
	final ResultCallback callback;
	/**
	 * 构造函数
	 * @param client 
	 */
	 Code30Handler(AccountApi client, ResultCallback callback, long sessionId) {
		 this.callback = callback;
		 this.userId = sessionId;
	}
	final long userId;

	@Override
	public final void onResponse(int code, JSONObject obj) {
		if(null != callback)
		{
			callback.onResult(userId, 30, code, obj, null);
		}
		
	}

}
