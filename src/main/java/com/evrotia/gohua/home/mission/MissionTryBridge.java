/*
 * Refresh callback used by the network monitor. With an empty list it resets the state, shows
 * loading and calls init; with items it reloads only when misPaging is -2, first resetting it to 0
 * and clearing the list.
 */
package com.evrotia.gohua.home.mission;

import com.evrotia.gohua.store.RefreshCallback;

final class MissionTryBridge implements RefreshCallback {

	final MissionTryFragment owner;

	MissionTryBridge(MissionTryFragment mission) {
		owner = mission;
	}

	@Override
	public final void refresh() {
		if (owner.mList.size() <= 0) {
			owner.mContainer.setEmptyOrErrorState(false,
					1);
			owner.mContainer.setLoadingVisible(true);
			owner.init();
		} else {
			if (owner.misPaging == -2) {
				owner.misPaging = 0;
				owner.mList.clear();
				owner.mAdpater.notifyDataSetInvalidated();
				owner.mContainer.setLoadingVisible(true);
				owner.init();
			}
		}

	}

}
