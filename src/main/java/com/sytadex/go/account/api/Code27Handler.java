/*
 * Reduces the type-27 response to one integer and passes it with the status to the listener under
 * request ID 0.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * 调用apiID27时返回码的处理
 *
 */
final class Code27Handler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;

    Code27Handler(AccountApi api, ResultCallback callBack) {
        owner = api;
        listener = callBack;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null) {
            int res = 0;

            // "res" is read only when the status is 1; any other status, a null response or a
            // missing field reports 0.
            if (resState == 1 && jsonObject != null) {
                res = jsonObject.optInt("res");
            }
            listener.onResult(0, 27, resState, res);
        }
    }
}
