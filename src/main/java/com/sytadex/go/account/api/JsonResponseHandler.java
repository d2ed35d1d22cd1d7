/*
 * Derives one status from a JSON response and passes both to handleResult, which subclasses
 * override; any exception thrown there is logged, not rethrown.
 */
package com.sytadex.go.account.api;

import com.sytadex.go.account.AccountManager;
import com.go.util.log.DebugLog;

import org.json.JSONObject;

/**
 * @Description:
 *                        返回的json数据中已经处理了statues值，有localError则直接以此为返回码，若无则以result中的status值为返回码
 */
public class JsonResponseHandler extends ResponseHandler implements
		JsonResponseListener {
	/**
	 * 请求返回后的返回码处理
	 */
	@Override
	public final void onResponse(int statusCode,
			final JSONObject jsonDataResponse) {
		try {
			int status_prime;
			if (jsonDataResponse != null) {
				int locaError = jsonDataResponse.optInt("localErro");
				// A nonzero "localErro" wins; when absent optInt gives 0, so
				// {"result":{"status":1}} yields 1.
				if (locaError != 0) {
					status_prime = locaError;
				} else {
					JSONObject result = jsonDataResponse.optJSONObject("result");
					if (result != null) {
						status_prime = result.optInt("status");
					} else {
						status_prime = -6;
					}

					// Only a -2 read from "result" calls sendTokenInvalid.
					if (status_prime == -2) {
						AccountManager.sendTokenInvalid();
					}
				}
			} else {
				// A null response, like one without a "result" object, gives -6.
				status_prime = -6;
			}
			handleResult(status_prime, jsonDataResponse);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
}
