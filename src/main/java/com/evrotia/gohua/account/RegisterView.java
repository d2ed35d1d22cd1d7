/*
 * Builds a two-page registration screen in code. The left page holds a title bar, a form with
 * phone, password and invite inputs, and a next button. The right page holds a header bar, the
 * sent-code hint, a code input and a register button. Both pages are screen-sized and placed side
 * by side by left margins; showSecondPage and showFirstPage swap those margins and slide both
 * pages over 200 ms. Text listeners rerun one rule that enables each button when its inputs are
 * valid, and callers attach one click listener through setClickListener.
 */
package com.evrotia.gohua.account;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.account.widget.FocusNextEditorListener;
import com.sytadex.go.account.widget.GoAccountEditText;
import com.evrotia.gohua.R;

public final class RegisterView extends FrameLayout implements TextWatcher {
	/**
	 * Handles password edits, which reach this class through setListener instead of the
	 * TextWatcher used by the phone and code rows.
	 */
	private InputWatcher inputWatcher = new InputWatcher(this);

	// 标题帧的内容
	public ImageView titleImage;
	public TextView titleText;
	/**
	 * Shared by titleText and headerText, so both titles sit at the same offset, and changing it
	 * moves both.
	 */
	FrameLayout.LayoutParams titleParams;

	// 表单帧的内容
	public InputRow phoneInput;
	public GoAccountEditText passwordInput;
	public InputRow inviteInput;
	public Button nextButton;
	public CodeSentHint codeSentHint;
	public InputRow codeInput;
	public Button registerButton;

	// 头帧的内容
	public ImageView headerImage;
	public TextView headerText;
	/**
	 * Used by both titleFrame and headerFrame; its height also sets where the content frames
	 * start.
	 */
	FrameLayout.LayoutParams headerParams;
	// 内容帧的布局参数
	FrameLayout.LayoutParams contentParams;
	// 页帧的布局参数
	FrameLayout.LayoutParams leftPageParams;
	/**
	 * The page-switch methods edit leftPageParams and this one in place, then reassign them to
	 * trigger a new layout.
	 */
	FrameLayout.LayoutParams rightPageParams;
	// 下一步按钮布局参数
	FrameLayout.LayoutParams nextButtonParams;

	/**
	 * Both animations move a view from an x offset to its laid-out position, and each is started
	 * on both pages at once.
	 */
	Animation slideInAnimation;
	Animation slideOutAnimation;

	// 标题帧
	public ComFrame titleFrame;
	// 表单帧
	public AbstractVerticalLayout formFrame;
	// 显示验证码帧
	public ComFrame headerFrame;
	public AbstractVerticalLayout codeFrame;
	// 页帧容器界面，框架/左页/右页
	public ComFrame leftPage;
	public ComFrame rightPage;

	/**
	 * Construction order matters. Each frame's init adds views held in this class, so those views
	 * are created before the frame. The listeners at the end need the rows that the form and code
	 * frames create.
	 */
	public RegisterView(Context context) {
		super(context);
		// The scaled sizes below need the real display, as in MineView.
		ScreenSizeHelper.updateScreenSize(context);

		titleImage = new ImageView(getContext());
		titleImage.setImageResource(R.drawable.store_back_selector);
		FrameLayout.LayoutParams titleImageParams = new FrameLayout.LayoutParams(
				ScreenSizeHelper.scaleWidth(120),
				ScreenSizeHelper.scaleWidth(120), Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
		titleImage.setLayoutParams(titleImageParams);

		titleText = new TextView(getContext());
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenSizeHelper.scaleWidth(54));
		titleText.setGravity(Gravity.CENTER);
		titleText.setText("新用户注册");
		titleParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// The title starts a scaled 60 past the back image's scaled width of 120.
		titleParams.leftMargin = titleImageParams.width
				+ ScreenSizeHelper.scaleWidth(60);
		titleText.setLayoutParams(titleParams);

		titleFrame = new TitleFrame(getContext());

		headerParams = new FrameLayout.LayoutParams(
				ScreenSizeHelper.screenWidth,
				ScreenSizeHelper.scaleHeight(144), Gravity.TOP | Gravity.CENTER);
		titleFrame.setLayoutParams(headerParams);

		contentParams = new FrameLayout.LayoutParams(
				ScreenSizeHelper.screenWidth,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
						| Gravity.CENTER);
		// Default margins are 0, so content begins directly under the scaled-144 header.
		contentParams.topMargin = headerParams.topMargin + headerParams.height;

		formFrame = new FormFrame(getContext());

		nextButton = new Button(getContext());
		nextButtonParams = new FrameLayout.LayoutParams(
				ScreenSizeHelper.scaleWidth(780),
				ScreenSizeHelper.scaleWidth(132), Gravity.CENTER_HORIZONTAL);
		// The next button sits three scaled-168 row heights plus a scaled-72 gap below the content
		// start.
		nextButtonParams.topMargin = contentParams.topMargin
				+ ScreenSizeHelper.scaleWidth(168) * 3 + ScreenSizeHelper
				.scaleHeight(72);
		nextButton.setLayoutParams(nextButtonParams);
		nextButton.setBackgroundResource(R.drawable.btn_not);
		nextButton.setText("下一步");
		nextButton.setTextColor(Color.WHITE);
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSizeHelper.getDefaultTextSize());

		// 第一页包括标题帧、表单帧
		leftPage = new LeftPage(getContext());

		headerImage = new ImageView(getContext());
		headerImage.setImageResource(R.drawable.store_back_selector);
		FrameLayout.LayoutParams headerImageParams = new FrameLayout.LayoutParams(
				ScreenSizeHelper.scaleWidth(120),
				ScreenSizeHelper.scaleWidth(120), Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
		headerImage.setLayoutParams(headerImageParams);

		headerText = new TextView(getContext());
		headerText.setTextColor(Color.WHITE);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenSizeHelper.scaleWidth(54));
		headerText.setGravity(Gravity.CENTER);
		headerText.setText("新用户注册");
		headerText.setLayoutParams(titleParams);

		headerFrame = new HeaderFrame(getContext());
		headerFrame.setLayoutParams(headerParams);

		codeFrame = new CodeFrame(getContext());

		registerButton = new Button(getContext());
		FrameLayout.LayoutParams registerButtonParams = new FrameLayout.LayoutParams(
				ScreenSizeHelper.scaleWidth(780),
				ScreenSizeHelper.scaleWidth(132), Gravity.CENTER_HORIZONTAL);
		// Two row heights here, for the hint and the code row, plus the same scaled-72 gap.
		registerButtonParams.topMargin = contentParams.topMargin
				+ ScreenSizeHelper.scaleWidth(168) * 2 + ScreenSizeHelper
				.scaleHeight(72);
		registerButton.setLayoutParams(registerButtonParams);
		registerButton.setBackgroundResource(R.drawable.btn_not);
		registerButton.setText("注册");
		registerButton.setTextColor(Color.WHITE);
		registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenSizeHelper.getDefaultTextSize());

		// 第二个包括头帧、验证码帧
		rightPage = new RightPage(getContext());

		leftPageParams = new FrameLayout.LayoutParams(
				ScreenSizeHelper.screenWidth, ScreenSizeHelper.screenHeight,
				Gravity.TOP | Gravity.LEFT);
		rightPageParams = new FrameLayout.LayoutParams(
				ScreenSizeHelper.screenWidth, ScreenSizeHelper.screenHeight,
				Gravity.TOP | Gravity.LEFT);
		// The right page starts one screen width to the right, off screen, until showSecondPage
		// moves it.
		rightPageParams.leftMargin = ScreenSizeHelper.screenWidth;

		addView(leftPage, leftPageParams);
		addView(rightPage, rightPageParams);

		// Starts views one screen width to the right of where they are laid out, and fill-after
		// holds them at the end position.
		slideInAnimation = new TranslateAnimation(ScreenSizeHelper.screenWidth,
				0, 0, 0);
		slideInAnimation.setDuration(200);
		slideInAnimation.setFillEnabled(true);
		slideInAnimation.setFillAfter(true);

		// Mirror of the slide-in: starts views one screen width to the left.
		slideOutAnimation = new TranslateAnimation(
				-ScreenSizeHelper.screenWidth, 0, 0, 0);
		slideOutAnimation.setDuration(200);
		slideOutAnimation.setFillEnabled(true);
		slideOutAnimation.setFillAfter(true);

		setBackgroundColor(0xfff5f5f5);

		// Registered last because phoneInput, passwordInput and codeInput are only set once the
		// frames' content has been built. The phone and code rows use this class as their
		// TextWatcher.
		phoneInput.input.addTextChangedListener(this);
		passwordInput.setListener(inputWatcher);
		passwordInput.setOnEditorActionListener(new FocusNextEditorListener());
		codeInput.input.addTextChangedListener(this);
	}

	/**
	 * Both pages move one screen width left. With width W, the left page is laid out at -W and
	 * animated from offset +W, so it moves from 0 to -W; the right page goes from W to 0.
	 */
	public final void showSecondPage() {
		leftPageParams.leftMargin = -ScreenSizeHelper.screenWidth;
		leftPage.setLayoutParams(leftPageParams);
		rightPageParams.leftMargin = 0;
		rightPage.setLayoutParams(rightPageParams);
		leftPage.startAnimation(slideInAnimation);
		rightPage.startAnimation(slideInAnimation);
		invalidate();
	}

	/**
	 * One listener serves all four views, so it has to tell them apart by the view it receives.
	 */
	public final void setClickListener(View.OnClickListener listener) {
	    nextButton.setOnClickListener(listener);
	    registerButton.setOnClickListener(listener);
	    titleImage.setOnClickListener(listener);
	    headerImage.setOnClickListener(listener);
	    // setOnClickListener makes a button clickable, so reapply the input rules.
	    onTextChanged(null, 0, 0, 0);
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	/**
	 * Reverse of showSecondPage: the left page goes from -W back to 0 and the right page from 0 to
	 * W, both sliding right.
	 */
	public final void showFirstPage() {
		leftPageParams.leftMargin = 0;
		leftPage.setLayoutParams(leftPageParams);
		rightPageParams.leftMargin = ScreenSizeHelper.screenWidth;
		rightPage.setLayoutParams(rightPageParams);
		leftPage.startAnimation(slideOutAnimation);
		rightPage.startAnimation(slideOutAnimation);
		invalidate();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Ignores its arguments and reads the fields directly, so any caller, including
	 * setClickListener with null, gets the same result. For example, 11 phone characters with a
	 * 20-character password enable next, but a 21-character password or a 10-character phone
	 * disables it. The next-button part repeats InputWatcher, so phone edits get the same check.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (phoneInput.input.getText().length() == 11
				&& passwordInput.getText().length() >= 6
				&& passwordInput.getText().length() <= 20) {

			nextButton.setBackgroundResource(R.drawable.go_account_common_button_green_selector);
			codeSentHint.phoneText.setText(phoneInput.input.getText());
			nextButton.setClickable(true);
		} else {
			nextButton.setBackgroundResource(R.drawable.btn_not);
			nextButton.setClickable(false);
		}

		// Register is enabled only at exactly 6 code characters, matching the row's hint.
		if (codeInput.input.getText().length() == 6) {

			registerButton
					.setBackgroundResource(R.drawable.go_account_common_button_green_selector);
			registerButton.setClickable(true);
		} else {
			registerButton.setBackgroundResource(R.drawable.btn_not);
			registerButton.setClickable(false);
		}

	}

	// 内部类：父类构造时即回调初始化，需已持有外部实例
	final class HeaderFrame extends ComFrame {

		HeaderFrame(final Context context) {
			super(context);
		}

		/**
		 * Adds the header image and text, which must already exist when this runs.
		 */
		@Override
		protected final void init() {
			addView(RegisterView.this.headerImage);
			addView(RegisterView.this.headerText);
			setBackgroundColor(0xffff0000);
		}
	}

	final class CodeFrame extends AbstractVerticalLayout {

		CodeFrame(final Context context) {
			super(context);
		}

		/**
		 * Stacks a top divider, the sent-code hint, the code row and a bottom divider, and creates
		 * codeSentHint and codeInput on the outer class. The dividers are a scaled 2 high but at
		 * least 2 pixels.
		 */
		@Override
		protected final void initContent() {
			setLayoutParams(RegisterView.this.contentParams);

			final int scaleWidth = ScreenSizeHelper.scaleWidth(2);
			final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
					scaleWidth > 0 ? scaleWidth : 2);
			final ImageView topDivider = new ImageView(getContext());
			topDivider.setBackgroundColor(0xffe2e2e2);
			topDivider.setLayoutParams(dividerParams);
			final ImageView bottomDivider = new ImageView(getContext());
			bottomDivider.setBackgroundColor(0xffe2e2e2);
			bottomDivider.setLayoutParams(dividerParams);
			
			addView(topDivider);
			// Starts with empty text; onTextChanged and InputWatcher later fill in the phone
			// number.
			RegisterView.this.codeSentHint = new CodeSentHint(RegisterView.this, getContext(), "");
			addView(RegisterView.this.codeSentHint);
			RegisterView.this.codeInput = new InputRow(RegisterView.this, getContext(), "验证码", "6位验证码");
			RegisterView.this.codeInput.setBackgroundColor(0xffffffff);
			addView(RegisterView.this.codeInput);
			addView(bottomDivider);
		}
	}

	final class RightPage extends ComFrame {

		RightPage(final Context context) {
			super(context);
		}

		/**
		 * Adds the header, the code frame and the register button, all of which must exist before
		 * RightPage is built.
		 */
		@Override
		protected final void init() {
			addView(RegisterView.this.headerFrame);
			addView(RegisterView.this.codeFrame);
			addView(RegisterView.this.registerButton);
		}
	}

	final class TitleFrame extends ComFrame {

		TitleFrame(final Context context) {
			super(context);
		}

		@Override
		protected final void init() {
			addView(RegisterView.this.titleImage);
			addView(RegisterView.this.titleText);
			setBackgroundColor(0xffff0000);
		}
	}

	final class FormFrame extends AbstractVerticalLayout {

		FormFrame(final Context context) {
			super(context);
		}

		/**
		 * Creates the phone, password and invite inputs on the outer class and stacks them between
		 * two dividers.
		 */
		@Override
		protected final void initContent() {
		    setFocusable(true);
		    setFocusableInTouchMode(true);
			setBackgroundColor(0xffffffff);
			setLayoutParams(RegisterView.this.contentParams);

			final int scaleWidth = ScreenSizeHelper.scaleWidth(2);
			final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
					scaleWidth > 0 ? scaleWidth : 2);
			final ImageView topDivider = new ImageView(getContext());
			topDivider.setBackgroundColor(0xffe2e2e2);
			topDivider.setLayoutParams(dividerParams);
			final ImageView bottomDivider = new ImageView(getContext());
			bottomDivider.setBackgroundColor(0xffe2e2e2);
			bottomDivider.setLayoutParams(dividerParams);

			addView(topDivider);
			// The byte overload keeps this row's bottom divider, and the number input type asks
			// for a numeric keyboard.
			RegisterView.this.phoneInput = new InputRow(RegisterView.this, getContext(), "手机号", "11位手机号码", (byte) 0);
			RegisterView.this.phoneInput.input.setInputType(InputType.TYPE_CLASS_NUMBER);
			RegisterView.this.passwordInput = new GoAccountEditText(getContext());
			RegisterView.this.passwordInput.setInputMode(4);
			RegisterView.this.passwordInput.setHint(getResources().getString(R.string.go_account_password_hint));
			RegisterView.this.passwordInput.setLabel(getResources().getString(R.string.go_account_new_password));
			RegisterView.this.passwordInput.setPadding(0, 0, 48, 0);
			RegisterView.this.passwordInput.setIconVisible(true);
			// The invite row uses the shorter constructor, so it has no divider.
			RegisterView.this.inviteInput = new InputRow(RegisterView.this, getContext(), "邀请码", "邀请码（可不填）");
			addView(RegisterView.this.phoneInput);
			addView(RegisterView.this.passwordInput);
			addView(RegisterView.this.inviteInput);
			addView(bottomDivider);
		}
	}

	final class LeftPage extends ComFrame {

		LeftPage(final Context context) {
			super(context);
		}

		/**
		 * Adds the title bar, form and next button that the outer constructor built before
		 * creating this page.
		 */
		@Override
		protected final void init() {
			addView(RegisterView.this.titleFrame);
			addView(RegisterView.this.formFrame);
			addView(RegisterView.this.nextButton);
		}
	}
}
