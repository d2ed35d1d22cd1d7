/*
 * Dispatches each result to the callback registered under its request ID, then removes that
 * callback, so each registration receives at most one result.
 */
package com.sytadex.go.account.api;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 调用结果按请求ID统一分发
 *
 */
public class CallbackRegistry implements ResultCallback {
    private ConcurrentHashMap mCallbacks;

    @Override
    public void onResult(long reqID, int reqType, int status, Object... values) {
        // Request ID 0, or an ID with no registered callback, is dropped without any call.
        if (reqID != 0 && mCallbacks != null && mCallbacks.get(reqID) != null) {
            // Status -23 sends only the first value's "errror_info" string, empty if absent; that
            // first value must be a JSONObject.
            if (status == -23) {
                final JSONObject json = (JSONObject) values[0];
                ((ResultCallback) mCallbacks.get(reqID)).onResult(reqID, reqType,
                        status, json.optString("errror_info"));
            } else {
                ((ResultCallback) mCallbacks.get(reqID)).onResult(reqID, reqType,
                        status, values);
            }
            mCallbacks.remove(reqID);
        }
    }

    public final void registerCallback(long reqID, ResultCallback callback) {
        if (mCallbacks == null) {
            mCallbacks = new ConcurrentHashMap();
        }
        if (callback != null) {
            // Registering again under the same ID replaces the earlier callback; a null callback
            // is not stored.
            mCallbacks.put(reqID, callback);
        }
    }
}
