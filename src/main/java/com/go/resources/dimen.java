package com.go.resources;

import com.evrotia.gohua.R;

/** The dimensions of the com.go.util dialogs in the app's resources. */
public final class dimen {
	public static final int dialogSidePadding = R.dimen.goutil_dialog_side_padding;
}
