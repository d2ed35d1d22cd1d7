/*
 * Builds one fixed-height row of the registration form: a title label on the left, an EditText
 * after it and, optionally, a thin divider along the bottom. All three are positioned inside a
 * FrameLayout by scaled margins. Each constructor sets the fields first, then initViews builds
 * every child from them. FocusHintListener swaps the input's hint on focus using the hint kept
 * here.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;

public final class InputRow extends FrameLayout {
	/**
	 * Read only inside initViews, so it must be set before that call; changing it later has no
	 * effect.
	 */
	boolean showDivider = true;

	int iconRes;
	String title;
	String hint;

	TextView labelView;
	ImageView arrow;
	EditText input;
	ImageView divider;

	final RegisterView owner;
	
	FrameLayout.LayoutParams labelParams;
	FrameLayout.LayoutParams arrowParams;
	FrameLayout.LayoutParams inputParams;
	FrameLayout.LayoutParams dividerParams;
	
	/**
	 * The byte overload keeps the bottom divider and the shorter one hides it; RegisterView uses
	 * this one for the phone row.
	 */
	public InputRow(final RegisterView owner, final Context context, final String title, final String hint,
			final byte hui) {
		super(context);
		this.owner = owner;
		this.title = title;
		this.iconRes = R.drawable.myinfo_settings;
		this.hint = hint;
		initViews();
	}

	public InputRow(final RegisterView owner, final Context context, final String title, final String hint) {
		super(context);
		this.owner = owner;
		this.title = title;
		this.iconRes = R.drawable.myinfo_about;
		this.hint = hint;
		showDivider = false;
		initViews();
	}

	private void initViews() {
		labelView = new TextView(getContext());
		labelView.setTextColor(0xff666666);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenSizeHelper.scaleWidth(48));
		labelView.setGravity(Gravity.CENTER);
		labelView.setText(title);
		labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
		labelParams.leftMargin = ScreenSizeHelper.scaleWidth(48);
		labelView.setLayoutParams(labelParams);

		arrow = new ImageView(getContext());
		arrow.setImageResource(R.drawable.task_arrow_r);
		arrowParams = new LayoutParams(ScreenSizeHelper.scaleWidth(24),
				ScreenSizeHelper.scaleWidth(48), Gravity.CENTER_VERTICAL
						| Gravity.RIGHT);
		arrowParams.rightMargin = ScreenSizeHelper.scaleWidth(48);
		arrow.setLayoutParams(arrowParams);

		input = new EditText(getContext());
		inputParams = new LayoutParams(
				ScreenSizeHelper.scaleWidth(780),
				ScreenSizeHelper.scaleWidth(132), Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
		// The input starts at a scaled 225 from the left, past the label's scaled 48 margin, so a
		// title wider than that gap runs under the input.
		inputParams.leftMargin = ScreenSizeHelper.scaleWidth(225);
		input.setLayoutParams(inputParams);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setHint(hint);
		input.setTextColor(0xff444444);
		input.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenSizeHelper.getDefaultTextSize());
		input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		input.setBackgroundDrawable(null);
		input.setOnFocusChangeListener(new FocusHintListener(this));
		
		divider = new ImageView(getContext());
		divider.setBackgroundColor(0xffe2e2e2);
		final int scaleWidth = ScreenSizeHelper.scaleWidth(1);
		// The divider spans the screen width less a scaled 96, centred, which leaves 48 on each
		// side. Its height is a scaled 1, but never under 1 pixel if scaling rounds it to 0.
		dividerParams = new LayoutParams(ScreenSizeHelper.screenWidth
				- ScreenSizeHelper.scaleWidth(96), scaleWidth > 0 ? scaleWidth : 1,
				Gravity.CENTER | Gravity.BOTTOM);
		divider.setLayoutParams(dividerParams);

		addView(labelView);
		addView(input);
		if (showDivider) addView(divider); 
		setLayoutParams(new FrameLayout.LayoutParams(
				ScreenSizeHelper.screenWidth,
				ScreenSizeHelper.scaleWidth(168), Gravity.TOP | Gravity.CENTER));
	}
}
