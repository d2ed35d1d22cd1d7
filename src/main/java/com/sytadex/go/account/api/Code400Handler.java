/*
 * Forwards the type-400 response to the listener with the stored request ID, the status, the JSON
 * and the extra value; a null response produces no call.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class Code400Handler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;
    final long requestId;
    /**
     * Passed through unchanged as the last callback argument.
     */
    final long extra;

    Code400Handler(AccountApi api, ResultCallback callBack, long reqID, long extra) {
        owner = api;
        listener = callBack;
        requestId = reqID;
        this.extra = extra;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null && jsonObject != null) {
            listener.onResult(requestId, 400, resState, jsonObject, extra);
        }
    }
}
