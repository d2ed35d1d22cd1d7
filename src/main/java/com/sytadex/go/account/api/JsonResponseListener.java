package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * Receives the account server's reply to one request: the status (a local error such as -1000,
 * else the reply's result.status, or -6 when there is no result) and the reply's JSON.
 */
public interface JsonResponseListener {
	void onResponse(int code, JSONObject json);
}
