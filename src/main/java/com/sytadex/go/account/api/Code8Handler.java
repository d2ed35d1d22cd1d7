/*
 * Forwards the code-8 result from handleResult with session 0 and args (JSON, null), unless the
 * callback is null.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class Code8Handler extends JsonResponseHandler {
	
	final ResultCallback callback;
	
	 Code8Handler(AccountApi client, ResultCallback callback) 
	 { 
		 this.callback = callback;
	}

	@Override
	public final void handleResult(int code, JSONObject obj) {
		if (null != callback) {
			callback.onResult(0, 8, code, obj, null);
		}
	}
}
