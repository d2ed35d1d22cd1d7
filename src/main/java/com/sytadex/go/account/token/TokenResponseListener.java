/*
 * Callback that receives the raw JSON response of a token refresh request.
 */
package com.sytadex.go.account.token;

import org.json.JSONObject;

public interface TokenResponseListener {
    public void onTokenResponse(JSONObject response);
}
