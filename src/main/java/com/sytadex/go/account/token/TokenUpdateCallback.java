/*
 * Forwards a successful refresh result from the account API to the listener of the owning
 * TokenUpdateTask.
 */
package com.sytadex.go.account.token;

import com.sytadex.go.account.api.ResultCallback;

import org.json.JSONObject;

final class TokenUpdateCallback implements ResultCallback {

    TokenUpdateCallback(TokenUpdateTask task) {
        owner = task;
    }

    @Override
    public final void onResult(long l, int i, int j, Object... results) {
        // 1 means the refresh request succeeded
        if (j == 1 && owner.listener != null) {
            // The listener is read when the result arrives, not when this callback is built.
            // results[0] must be a JSONObject.
            owner.listener.onTokenResponse((JSONObject) results[0]);
        }
    }

    final TokenUpdateTask owner;
}
