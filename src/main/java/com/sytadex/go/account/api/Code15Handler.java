/*
 * Forwards the code-15 response to the ResultCallback with session 0 and args (JSON, null); a null
 * callback drops it.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class Code15Handler extends JsonCallback {
	
	final ResultCallback callback;
	
	 Code15Handler(AccountApi client, ResultCallback callback) 
	 { 
		 this.callback = callback;
	}

	@Override
	public final void onResponse(int code, JSONObject obj) {
		if (null != callback) {
			callback.onResult(0, 15, code, obj, null);
		}
	}
}
