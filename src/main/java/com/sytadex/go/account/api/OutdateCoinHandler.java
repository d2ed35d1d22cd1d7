/*
 * Extracts the "outdatecoin" array and passes it with the status to the listener under request ID
 * 0 and type 40; a null response produces no call.
 */
package com.sytadex.go.account.api;

import org.json.JSONArray;
import org.json.JSONObject;

final class OutdateCoinHandler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;

    OutdateCoinHandler(AccountApi api, ResultCallback callBack) {
        owner = api;
        listener = callBack;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null && jsonObject != null) {
            // A missing or non-array value is delivered as null.
            JSONArray outdateCoin = jsonObject.optJSONArray("outdatecoin");
            listener.onResult(0, 40, resState, outdateCoin);
        }
    }
}
