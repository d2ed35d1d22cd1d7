/*
 * Runnable that re-runs the share on the activity's current channel, reached through its owner.
 */
package com.evrotia.gohua.share;

final class ShareRefreshTask implements Runnable
{
	final IconLoadTask owner;
	ShareRefreshTask(IconLoadTask owner) {
		this.owner = owner;
	}
	@Override
	public final void run()
	{
		owner.activity.shareOnChannel(owner.activity.shareChannel);
	}
}
