/*
 * Passes the type-1 response to the listener with the request ID stored at construction, the
 * status and the JSON, which is forwarded even when null.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * 调用apiID1时返回码的处理
 *
 */
final class Code1Handler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;
    final long requestId;

    Code1Handler(AccountApi api, ResultCallback callBack, long reqID) {
        owner = api;
        listener = callBack;
        requestId = reqID;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null) {
            listener.onResult(requestId, 1, resState, jsonObject);
        }
    }

}
