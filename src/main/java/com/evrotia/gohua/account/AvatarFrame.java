package com.evrotia.gohua.account;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class AvatarFrame extends ComFrame {

	final HeaderView owner;
	final ImageView avatar;

	AvatarFrame(HeaderView owner, Context context, ImageView avatar) {
		super(context);

		this.owner = owner;
		this.avatar = avatar;
		init();
	}

	@Override
	protected final void init() {
		// The parent constructor calls this before owner and avatar are set; the constructor above
		// calls it again once they are.
		if (owner == null) {
			return;
		}
		// The circle gets 248 and the icon 240, both centred. This leaves a 4-unit ring of the
		// circle visible on each side.
		FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(
				ScreenSizeHelper.scaleWidth(248),
				ScreenSizeHelper.scaleWidth(248), Gravity.CENTER);

		FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(
				ScreenSizeHelper.scaleWidth(240),
				ScreenSizeHelper.scaleWidth(240), Gravity.CENTER);

		addView(avatar, param1);
		// parent.headIcon must already be set when this runs.
		addView(owner.parent.headIcon, param2);
	}
}
