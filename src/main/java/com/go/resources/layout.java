package com.go.resources;

import com.evrotia.gohua.R;

/** The layouts of the com.go.util dialogs in the app's resources. */
public final class layout {
	public static final int commonDialogLayout = R.layout.goutil_common_dialog;
	public static final int listDialogLayout = R.layout.goutil_list_dialog;
	public static final int messageDialogLayout = R.layout.goutil_message_dialog;
	public static final int radioListItemLayout = R.layout.goutil_radio_list_item;
}
