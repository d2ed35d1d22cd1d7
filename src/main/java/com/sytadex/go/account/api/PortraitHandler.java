/*
 * Extracts the "portraiturl" string, empty if absent, and passes it to the listener under request
 * ID 0 and type 40, after the status and a fixed 0; a null response produces no call.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

final class PortraitHandler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;

    PortraitHandler(AccountApi api, ResultCallback callBack) {
        owner = api;
        listener = callBack;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null && jsonObject != null) {
            String portraitUrl = jsonObject.optString("portraiturl");
            listener.onResult(0, 40, resState, 0, portraitUrl);
        }
    }
}
