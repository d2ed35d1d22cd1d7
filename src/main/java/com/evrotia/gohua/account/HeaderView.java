/*
 * Vertical header block of the account page that builds the avatar area and the name text. It
 * stores the views and params it creates on the owning MineView, where other classes read them;
 * AvatarFrame, for example, adds parent.headIcon. The avatar area is a 248-scaled frame holding a
 * translucent circle behind the head icon, and the name text sits 32 scaled units below it.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.gohua.R;

final class HeaderView extends AbstractVerticalLayout {

	final MineView parent;

	HeaderView(MineView parent, Context context) {
		super(context);
		this.parent = parent;
		initContent();
	}

	@Override
	protected final void initContent() {
		// The parent constructor calls this before parent is set; the constructor above calls it
		// again once it is.
		if (parent == null) {
			return;
		}
		setBackgroundResource(R.drawable.account_head_bg);
		setLayoutParams(parent.contentParams);

		// A radius of 124 scaled is half of the 248-scaled frame, so the circle drawn at (124,
		// 124) exactly fills that frame.
		int radius = ScreenSizeHelper.scaleWidth(124);

		Paint paint = new Paint();
		// 0x40FFFFFF is white at alpha 0x40 (64 of 255), which gives a faint white disc behind the
		// 240-scaled icon.
		paint.setColor(0x40FFFFFF);
		paint.setAntiAlias(true);

		CircleImageView headerBg = new CircleImageView(this, getContext(),
				radius, paint);

		// headIcon must exist before AvatarFrame is built, because AvatarFrame's init adds
		// parent.headIcon as its inner child.
		parent.headIcon = new ImageView(getContext());
		ComFrame avatar = new AvatarFrame(this, getContext(), headerBg);
		parent.headIcon.setOnClickListener(new HeaderAvatarClickListener(this));

		parent.nameText = new TextView(getContext());
		parent.nameText.setTextColor(0x99FFFFFF);
		parent.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenSizeHelper.scaleWidth(51));
		parent.nameText.setGravity(Gravity.CENTER);

		parent.nameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parent.nameParams.topMargin = ScreenSizeHelper.scaleWidth(32);
		parent.nameParams.gravity = Gravity.CENTER_HORIZONTAL;
		parent.nameText.setLayoutParams(parent.nameParams);
		parent.nameText.setOnClickListener(new HeaderNameClickListener(this));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ScreenSizeHelper.scaleWidth(248),
				ScreenSizeHelper.scaleWidth(248));
		params.topMargin = ScreenSizeHelper.scaleWidth(66);
		params.gravity = Gravity.CENTER_HORIZONTAL;

		// The avatar is added first, so it sits above the name in this vertical layout.
		addView(avatar, params);
		addView(parent.nameText);
	}
}
