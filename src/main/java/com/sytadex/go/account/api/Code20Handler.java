/*
 * Reports a code-20 response with the stored session id, adding the token given at construction
 * after the JSON in args so it reaches the callback with the result.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class Code20Handler extends JsonCallback {

	final ResultCallback callback;
	/**
	 * 构造函数
	 * @param client 
	 */
     Code20Handler(AccountApi client, ResultCallback callback, long sessionId, String token) {
    	 this.callback = callback;
    	 this.userId = sessionId;
    	 this.token = token;
    }
	final long userId;
	 final String token;
	@Override
	public final void onResponse(int result, JSONObject obj) {

		if (null != callback) {
				callback.onResult(userId, 20, result, obj, token);
		}
	}

}
