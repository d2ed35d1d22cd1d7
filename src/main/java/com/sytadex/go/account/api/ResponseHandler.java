package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * 请求返回后的处理回调
 *
 */
public class ResponseHandler {

	/**
	 * Handle returned data
	 *
	 * @param resultCode
	 * @param response
	 */
	public void handleResult(int resultCode, JSONObject response) {
	}
}
