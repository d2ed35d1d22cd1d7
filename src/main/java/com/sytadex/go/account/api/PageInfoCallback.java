/*
 * Turns a paged-records response into a RecordPage for a ResultCallback, reporting it under code
 * 12 with no JSON attached.
 */
package com.sytadex.go.account.api;

import com.sytadex.go.account.data.RecordPage;

import org.json.JSONObject;

final class PageInfoCallback extends JsonResponseHandler {
	final AccountApi owner;
	final ResultCallback listener;

	PageInfoCallback(AccountApi owner, ResultCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void handleResult(int status, JSONObject json) {
		if (listener != null) {
			RecordPage page = null;
			if (status == 1 && json != null) {
				int allPage = json.optInt("allpage");
				// optInt yields 0 for a missing or non-numeric allpage, so such a response, like
				// any status other than 1, reaches the listener with a null page.
				if (allPage > 0) {
					page = new RecordPage();
					page.parse(json);
				}
			}
			listener.onResult(0L, 12, status, page, null);
		}
	}
}
