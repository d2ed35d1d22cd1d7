package com.go.resources;

import com.evrotia.gohua.R;

/** The view ids of the com.go.util dialogs in the app's resources. */
public final class id {
	public static final int buttonBarContainer = R.id.buttonBarContainer;
	public static final int message = R.id.message;
	public static final int positive = R.id.positive;
	public static final int negative = R.id.negative;
	public static final int neutral = R.id.neutral;
	public static final int contentLayout = R.id.contentLayout;
	public static final int loading = R.id.loading;
	public static final int buttonBar = R.id.buttonBar;
	public static final int checkBox = R.id.checkBox;
	public static final int title = R.id.title;
	public static final int dialogContainer = R.id.dialogContainer;
	public static final int listView = R.id.listView;
	public static final int customMessage = R.id.customMessage;
	public static final int itemIcon = R.id.itemIcon;
	public static final int itemText = R.id.itemText;
	public static final int radioButton = R.id.radioButton;
}
