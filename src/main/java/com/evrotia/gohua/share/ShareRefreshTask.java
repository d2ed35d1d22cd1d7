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
		ShareActivity.access$1900(owner.activity, owner.activity.shareChannel);
	}
}
