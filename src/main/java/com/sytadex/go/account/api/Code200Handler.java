/*
 * Forwards the type-200 response to the listener with the stored request ID, the status, the JSON
 * and the extra value; a null response produces no call at all.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * @Description: 调用apiID200时返回码的处理
 */
final class Code200Handler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;
    final long requestId;
    /**
     * Passed through unchanged as the last callback argument.
     */
    final long extra;

    Code200Handler(AccountApi api, ResultCallback callBack, long reqID, long extra) {
        owner = api;
        listener = callBack;
        requestId = reqID;
        this.extra = extra;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null && jsonObject != null) {
            listener.onResult(requestId, 200, resState, jsonObject, extra);
        }
    }
}
