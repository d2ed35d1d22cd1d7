/*
 * Builds the one-line hint on the code page: a fixed label followed by the phone number. The two
 * sit side by side in a FrameLayout, with the number's left margin computed from the label's
 * measured width. RegisterView creates it with empty text and later copies the phone input into
 * phoneText whenever the first-page inputs are valid.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class CodeSentHint extends FrameLayout implements
		View.OnClickListener {
	final RegisterView owner;
	
	TextView sentLabel;
	TextView phoneText;

	public CodeSentHint(final RegisterView owner, final Context context, final String text) {
		super(context);
		this.owner = owner;

		sentLabel = new TextView(getContext());
		sentLabel.setTextColor(0xfff57c00);
		sentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenSizeHelper.scaleWidth(48));
		sentLabel.setGravity(Gravity.CENTER);
		sentLabel.setText("验证码已发送到");
		LayoutParams sentlabelParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.LEFT);
		sentlabelParams.leftMargin = ScreenSizeHelper.scaleWidth(48);
		sentLabel.setLayoutParams(sentlabelParams);

		phoneText = new TextView(getContext());
		phoneText.setTextColor(0xff444444);
		phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenSizeHelper.scaleWidth(48));
		phoneText.setGravity(Gravity.CENTER);
		phoneText.setText(text);
		LayoutParams phoneParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// The label's text size and text are set first, so measureText returns its width as drawn.
		// The number starts at the label's margin plus that width.
		phoneParams.leftMargin = (int) (sentlabelParams.leftMargin + sentLabel
				.getPaint().measureText(sentLabel.getText().toString()));
		phoneText.setLayoutParams(phoneParams);

		addView(sentLabel);
		addView(phoneText);

		setLayoutParams(new FrameLayout.LayoutParams(
				ScreenSizeHelper.screenWidth,
				ScreenSizeHelper.scaleWidth(168), Gravity.TOP | Gravity.CENTER));

		// Setting a listener makes the hint clickable, so taps on it end here and do nothing.
		this.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
	}
}
