/*
 * Reports the code-18 reset-password response with the session id it was built with; args holds
 * only the JSON, with no trailing null.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * 请求重置密码返回对象
 * @see AccountApi#resetPassword
 */
final class Code18Handler extends JsonCallback {
	final ResultCallback callback;
	/**
	 * 构造函数
	 * @param client 
	 */
	 Code18Handler(AccountApi client, ResultCallback callback, long sessionId) {
		 this.callback = callback;
		 this.userId = sessionId;
	}
	final long userId;

	@Override
	public final void onResponse(int code, JSONObject obj) {
		if(null != callback)
		{
			callback.onResult(userId, 18, code, obj);
		}
		
	}

}
