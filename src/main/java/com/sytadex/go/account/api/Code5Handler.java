/*
 * Passes the type-5 response to the listener under request ID 0 with the status and the JSON,
 * which is forwarded even when null.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * 调用apiID5时返回码的处理
 *
 */
final class Code5Handler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;

    Code5Handler(AccountApi api, ResultCallback callBack) {
        owner = api;
        listener = callBack;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null) {
            listener.onResult(0, 5, resState, jsonObject);
        }
    }

}
