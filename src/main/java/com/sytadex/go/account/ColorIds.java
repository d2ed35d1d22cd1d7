package com.sytadex.go.account;

/**
 * Colours of the account SDK (res/values/colors_acctcore.xml).
 */
public final class ColorIds {

	public static final int actionBarTitle = R.color.actionBarTitle;
	public static final int editTextInput = R.color.editTextInput;
	public static final int editTextLabel = R.color.editTextLabel;
	public static final int inputText = R.color.inputText;
}
