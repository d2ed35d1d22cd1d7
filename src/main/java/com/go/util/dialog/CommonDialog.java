/*
 * Base dialog that inflates a shared layout with a title, a message, a content area and up to
 * three buttons, then inserts the view a subclass returns from createContentView. Android runs
 * onCreate on the first show() or create(). It finds every widget and wires the buttons to
 * PrimaryButtonListener, SecondaryButtonListener and TertiaryButtonListener, which call the
 * listeners stored here and then dismiss. Until onCreate has run, all view fields are null, so
 * setters such as setPositiveButton, setMessage and setTitle do nothing if called earlier. The
 * content area's width and vertical margins come from the screen size.
 */
package com.go.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.go.resources.animation;
import com.go.resources.dimen;
import com.go.resources.id;
import com.go.resources.layout;
import com.go.resources.style;
import com.go.util.components.GoLoadingView;
import com.go.util.display.DensityUtil;

/**
 *这里定义了公用对话框样式,这是所有对话框的总父类
 *
 */
public abstract class CommonDialog extends Dialog {
	/**
	 * These fields are filled in onCreate from the shared layout and are null until then, which is
	 * why each setter checks for null first.
	 */
	protected Button negativeButton;
	protected Button neutralButton;
	protected Button positiveButton;
	protected TextView messageView;
	protected TextView titleView;
	protected LinearLayout contentLayout;
	protected LinearLayout buttonBar;
	protected CheckBox checkBox;
	/**
	 * Package-private so TertiaryButtonListener can read it and run it before the neutral button
	 * dismisses the dialog.
	 */
	View.OnClickListener neutralListener;
	protected View.OnClickListener positiveListener;
	protected View.OnClickListener negativeListener;
	protected GoLoadingView loadingView;

	private ColorStateList buttonTextColors;
	private Context context;

	private int screenWidth;
	private int screenHeight;

	/**
	 * 是否点击一次按钮后就消失
	 */
	boolean autoDismiss = true;

	public CommonDialog(final Context context) {
		this(context, style.dialogTheme);
	}

	/**
	 * Every dialog gets the shared theme and the window animations set here, before any content
	 * exists.
	 */
	private CommonDialog(final Context context, final int theme) {
		super(context, theme);

		this.context = context;

		getWindow().setWindowAnimations(style.dialogWindowAnimations);
	}

	/**
	 * Hides the whole button container only when all three buttons exist and are GONE. If any
	 * button is missing or still shown, the container is made visible.
	 */
	private void updateButtonBarVisibility() {
		if (negativeButton != null && negativeButton.getVisibility() == View.GONE && positiveButton != null
				&& positiveButton.getVisibility() == View.GONE && neutralButton != null
				&& neutralButton.getVisibility() == View.GONE) {
			findViewById(id.buttonBarContainer).setVisibility(View.GONE);
		} else {
			findViewById(id.buttonBarContainer).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 对话框显示的内容视图
	 * 
	 * @return
	 */
	public abstract View createContentView();

	/**
	 * Sets the label from a string resource and stores the listener that PrimaryButtonListener
	 * calls before dismissing. It has no effect before onCreate.
	 */
	public final void setPositiveButton(int id, View.OnClickListener positiveButton) {
		if (this.positiveButton != null) {
			this.positiveButton.setText(getContext().getText(id));
			positiveListener = positiveButton;
		}
	}

	public final void setMessage(final String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void refreshViews() {
		if (messageView != null) {
			TextView message = messageView;
		}
		if (positiveButton != null) {
			Button positive = positiveButton;
		}
		if (negativeButton != null) {
			Button negative = negativeButton;
		}
		if (neutralButton != null) {
			Button neutral = neutralButton;
		}
		if (titleView != null) {
			TextView title = titleView;
		}
	}

	/**
	 * Works like setPositiveButton, but stores the listener that SecondaryButtonListener calls.
	 */
	public final void setNegativeButton(int id, View.OnClickListener negativeButton) {
		if (this.negativeButton != null) {
			this.negativeButton.setText(getContext().getText(id));
			negativeListener = negativeButton;
		}
	}

	public final void hideMessage() {
		if (messageView != null) {
			messageView.setVisibility(View.GONE);
		}
	}

	/**
	 * The negative button that remains loses its margins, and then the bar is checked again to see
	 * whether it can be hidden.
	 */
	public final void hidePositiveButton() {
		if (positiveButton != null) {
			positiveButton.setVisibility(View.GONE);
			if (negativeButton != null) {
				((LinearLayout.LayoutParams) negativeButton.getLayoutParams()).setMargins(0, 0, 0, 0);
			}
		}
		updateButtonBarVisibility();
	}

	public final void hideNegativeButton() {
		if (negativeButton != null) {
			negativeButton.setVisibility(View.GONE);
			if (positiveButton != null) {
				((LinearLayout.LayoutParams) positiveButton.getLayoutParams()).setMargins(0, 0, 0, 0);
			}
		}
		updateButtonBarVisibility();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The shared layout must be set before every findViewById below and before
		// createContentView, because subclasses such as ListDialog call hidePositiveButton from
		// inside it.
		setContentView(layout.commonDialogLayout);
		DensityUtil.init(getContext());
		screenHeight = DensityUtil.getScreenHeight(getContext());
		screenWidth = DensityUtil.getScreenWidth(getContext());

		messageView = (TextView) findViewById(id.message);
		positiveButton = (Button) findViewById(id.positive);
		negativeButton = (Button) findViewById(id.negative);
		neutralButton = (Button) findViewById(id.neutral);
		buttonTextColors = positiveButton.getTextColors();
		contentLayout = (LinearLayout) findViewById(id.contentLayout);
		loadingView = (GoLoadingView) findViewById(id.loading);
		buttonBar = (LinearLayout) findViewById(id.buttonBar);
		checkBox = (CheckBox)findViewById(id.checkBox);
		titleView = (TextView)findViewById(id.title);
		LinearLayout dialogContainer = (LinearLayout) findViewById(id.dialogContainer);
		View innerLayout = createContentView();
		// If a subclass returns null, creation stops with this exception.
		if (innerLayout == null) {
			throw new RuntimeException("Dialog content view must not null!");
		}
		dialogContainer.addView(innerLayout);
		// Each listener keeps this dialog and reads its listener fields at click time, so the
		// setters still take effect after onCreate.
		if (positiveButton != null) {
			positiveButton.setOnClickListener(new PrimaryButtonListener(this));
		}

		if (negativeButton != null) {
			negativeButton.setOnClickListener(new SecondaryButtonListener(this));
		}

		if (neutralButton != null) {
			neutralButton.setOnClickListener(new TertiaryButtonListener(this));
		}

		// Example: a screen 1080 px wide with a side padding of 40 px gives a content width of
		// 1080 - 80 = 1000 px.
		if (contentLayout != null) {
			int minSideMargin = (int) getContext().getResources().getDimension(dimen.dialogSidePadding);
			contentLayout.getLayoutParams().width = screenWidth - minSideMargin * 2;
		}

		// Ten percent of the screen height is split evenly: for 1920 px the margin is 192, so top
		// and bottom each get 96. The params are cast to FrameLayout.LayoutParams, so the shared
		// layout places contentLayout inside a FrameLayout.
		int margin = (int) (screenHeight * 0.1f);
		FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) contentLayout
				.getLayoutParams();
		layoutParams.bottomMargin = margin >> 1;
		layoutParams.topMargin = margin >> 1;

		refreshViews();
	}

	@Override
	public void setTitle(int id) {
		if (titleView != null) {
			titleView.setText(id);
		}
	}

	@Override
	public void show() {
		// The show animation plays on the content area only when it is visible. Any exception from
		// showing or animating is caught and dropped.
		try {
			super.show();
			if (contentLayout != null && contentLayout.getVisibility() == View.VISIBLE) {
				Animation anim = AnimationUtils.loadAnimation(context, animation.dialogShow);
				contentLayout.startAnimation(anim);
			}
		} catch (Exception e) {

		}
	}
}
