/*
 * Forwards the code-28 response to the ResultCallback with session 0 and args (JSON, null),
 * skipping it when the callback is null.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class Code28Handler extends JsonCallback {
	
	 final ResultCallback callback;

	 Code28Handler(AccountApi client, ResultCallback callback) {
		 this.callback = callback;
	}

	@Override
	public final void onResponse(int code, JSONObject obj) {
		if (null != callback) {
			callback.onResult(0, 28, code, obj, null);
		}
	}
}
