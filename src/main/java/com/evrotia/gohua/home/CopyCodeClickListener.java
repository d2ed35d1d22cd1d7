/*
 * Click handler for a dialog on the invite screen. It copies the invite code to the clipboard,
 * confirms with a toast, and then closes the dialog.
 */
package com.evrotia.gohua.home;

import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.evrotia.gohua.util.ToastUtils;

final class CopyCodeClickListener implements View.OnClickListener {
	final InviteFriendActivity activity;
	final Dialog dialog;

	CopyCodeClickListener(InviteFriendActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// mShareInfo is set only after InviteHandler has received a result. Until then nothing is
		// copied, but the dialog is still dismissed below.
		if (activity.mShareInfo != null) {
			ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(activity.mShareInfo.code);

			ToastUtils.show(activity.getApplicationContext(), "复制成功");
		}
		dialog.dismiss();
	}
}
