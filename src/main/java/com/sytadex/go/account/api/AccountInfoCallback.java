/*
 * Relays an account-info response to a ResultCallback unchanged: whatever the status, the listener
 * gets code 10, the status, the PayOrder given at construction and the raw JSON.
 */
package com.sytadex.go.account.api;

import com.sytadex.go.account.data.PayOrder;

import org.json.JSONObject;

final class AccountInfoCallback extends JsonResponseHandler {
	final AccountApi owner;
	final ResultCallback listener;
	final PayOrder accountTarget;

	AccountInfoCallback(AccountApi owner, ResultCallback listener,
			PayOrder accountTarget) {
		this.owner = owner;
		this.listener = listener;
		this.accountTarget = accountTarget;
	}

	@Override
	public final void handleResult(int status, JSONObject json) {
		// With no listener the response is dropped.
		if (listener != null) {
			listener.onResult(0L, 10, status,
					accountTarget, json);
		}
	}
}
