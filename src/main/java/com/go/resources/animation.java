package com.go.resources;

import com.evrotia.gohua.R;

/** The animations of the com.go.util dialogs in the app's resources. */
public final class animation {
	public static final int dialogShow = R.anim.goutil_dialog_show;
}
