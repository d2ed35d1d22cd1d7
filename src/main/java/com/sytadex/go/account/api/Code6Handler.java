/*
 * Forwards the type-6 response to the listener with the stored request ID, the status, the JSON
 * and the extra value; a null response produces no call at all.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * 调用apiID6时返回码的处理
 *
 */
final class Code6Handler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;
    final long requestId;
    /**
     * Passed through unchanged as the last callback argument.
     */
    final long extra;

    Code6Handler(AccountApi api, ResultCallback callBack, long reqID, long extra) {
        owner = api;
        listener = callBack;
        requestId = reqID;
        this.extra = extra;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null && jsonObject != null) {
            listener.onResult(requestId, 6, resState, jsonObject, extra);
        }
    }

}
