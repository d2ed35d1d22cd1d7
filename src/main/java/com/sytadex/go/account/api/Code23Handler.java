/*
 * Reports only the result code for request 23: both args are null, so the response body never
 * reaches the ResultCallback.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class Code23Handler extends JsonResponseHandler {
	final ResultCallback callback;
	Code23Handler(AccountApi client, ResultCallback callback) {
		super();
		this.callback = callback;
	}
	@Override
	public final void handleResult(int code, JSONObject object) {
		if(null != callback)
		{
			callback.onResult(0, 23, code, null, null);
		}
	}

}
