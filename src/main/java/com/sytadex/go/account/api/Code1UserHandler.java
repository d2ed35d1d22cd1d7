/*
 * Reports a code-1 login response under the stored session id; args holds just the response JSON,
 * and a null callback drops it.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class Code1UserHandler extends JsonCallback {
	
	 final ResultCallback callback;

	 Code1UserHandler(AccountApi client, ResultCallback callback, long sessionId) {
		 this.callback = callback;
		 this.userId = sessionId;
	}

	final long userId;

	@Override
	public final void onResponse(int code, JSONObject obj) {
		if (null != callback) {
			callback.onResult(userId, 1, code, obj);
		}
	}
}
