package com.sytadex.go.account;

/**
 * Dimensions of the account SDK (res/values/dimens_acctcore.xml).
 */
public final class DimenIds {

	public static final int badgeOffset = R.dimen.badgeOffset;
	public static final int badgeTextOffset = R.dimen.badgeTextOffset;
	public static final int badgeTextSize = R.dimen.badgeTextSize;
	public static final int badgeTopMargin = R.dimen.badgeTopMargin;
}
