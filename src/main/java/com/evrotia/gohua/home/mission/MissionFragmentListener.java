/*
 * Index mapper that refreshes the embedded task list when given tab index 1 and returns 0 for
 * every index.
 */
package com.evrotia.gohua.home.mission;

import com.evrotia.gohua.home.IndexMapper;

final class MissionFragmentListener implements IndexMapper {

	final MissionFragement owner;

	MissionFragmentListener(MissionFragement fragement) {
		owner = fragement;
	}

	@Override
	public final int mapIndex(int tabIndex) {
		if (tabIndex == 1)
			((MissionTryFragment) owner.mMissionfgm).refresh();
		return 0;
	}

}
