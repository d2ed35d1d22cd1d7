/*
 * Callback through which AccountManager reports login status changes to registered listeners such
 * as MainEntranceActivity.
 */
package com.sytadex.go.account.mainentrance;

import com.sytadex.go.account.data.SectionData;

public interface LoginStatusListener {
	void onStatusChanged(SectionData loginData);
}
