package com.go.resources;

import com.evrotia.gohua.R;

/** The styles of the com.go.util dialogs in the app's resources. */
public final class style {
	public static final int dialogTheme = R.style.GoUtilDialogTheme;
	public static final int dialogWindowAnimations = R.style.GoUtilDialogWindowAnimations;
}
