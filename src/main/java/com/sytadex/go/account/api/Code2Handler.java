/*
 * Reports the code-2 upload response with the stored session id; args carries the JSON, then the
 * token given at construction, which updateUserInfo keeps out of the header.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * 上传用户数据
 *
 */
final class Code2Handler extends JsonCallback {
	/**
	 * 构造函数
	 * @param client 
	 */
	 Code2Handler(AccountApi client, ResultCallback callback, long sessionId, String token) {
		 this.callback = callback;
		 this.userId = sessionId;
		 this.token = token;
	}
	 final ResultCallback callback;
	 final long userId;
	 final String token;
	
	@Override
	public final void onResponse(int code, JSONObject obj) {
		if(null != callback)
		{
			callback.onResult(userId, 2, code, obj, token);
		}
	}


}
