/*
 * Receives request outcomes; method is the request code, and args vary by handler.
 */
package com.sytadex.go.account.api;

public interface ResultCallback {
    void onResult(long sessionId, int method, int result, Object ...args);
}
