/*
 * Passes the type-24 response to the listener under request ID 0 with the status and the JSON,
 * which is forwarded even when null.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * 调用apiID24时返回码的处理
 *
 */
final class Code24Handler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;

    Code24Handler(AccountApi api, ResultCallback callBack) {
        owner = api;
        listener = callBack;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null) {
            listener.onResult(0, 24, resState, jsonObject);
        }
    }

}
