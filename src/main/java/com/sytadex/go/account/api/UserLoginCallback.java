/*
 * Handles a login-status response. On success (status 1 with a body) it caches the raw JSON,
 * parses it into SectionData and hands that to the LoginStatusListener; otherwise it asks
 * AccountManager to refresh the account.
 */
package com.sytadex.go.account.api;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.data.SectionData;
import com.sytadex.go.account.mainentrance.LoginStatusListener;
import com.sytadex.go.account.mainentrance.MainEntranceCache;

import org.json.JSONObject;

final class UserLoginCallback extends JsonResponseHandler {
	final AccountApi owner;
	final LoginStatusListener listener;

	UserLoginCallback(AccountApi owner, LoginStatusListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void handleResult(int status, JSONObject json) {
		// With no listener nothing happens at all, not even the refresh on failure.
		if (listener != null) {
			SectionData section = null;
			AccountParser parser = new AccountParser();
			if (status == 1 && json != null) {
				new MainEntranceCache(owner.context).saveCache(json);
				section = AccountParser.parseAccountInfo(owner.context, json);
				listener.onStatusChanged(section);
			} else {
				// Failure never notifies the listener; only the refresh runs.
				AccountManager.refreshAccount(true);
			}
		}
	}
}
