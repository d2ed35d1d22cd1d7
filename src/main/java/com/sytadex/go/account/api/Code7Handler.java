/*
 * Passes the type-7 response to the listener under request ID 0 with the status, the JSON even
 * when null, and a trailing null argument.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * 调用apiID7时返回码的处理
 *
 */
final class Code7Handler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;

    Code7Handler(AccountApi api, ResultCallback callBack) {
        owner = api;
        listener = callBack;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null) {
            listener.onResult(0, 7, resState, jsonObject, null);
        }
    }
}
