package com.sytadex.go.account;

/**
 * Styles of the account SDK (res/values/styles_acctcore.xml).
 */
public final class StyleIds {

	public static final int customDialog = R.style.go_account_custom_dialog;
}
