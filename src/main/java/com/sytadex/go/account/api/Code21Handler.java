/*
 * Passes the type-21 response to the listener under request ID 0 with the status, the JSON even
 * when null, and a trailing null argument.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * @Description: 调用apiID21时返回码的处理
 */
final class Code21Handler extends JsonResponseHandler {
	final AccountApi owner;
	final ResultCallback listener;

	Code21Handler(AccountApi api, ResultCallback callBack) {
		owner = api;
		listener = callBack;
	}

	@Override
	public final void handleResult(int resState, JSONObject jsonObject) {
		if (listener != null) {
			listener.onResult(0, 21, resState, jsonObject, null);
		}
	}
}
