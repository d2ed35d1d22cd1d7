/*
 * Dialog with its own inflated layout. onCreate inflates the layout, looks up the title, message,
 * buttons, icon and check box, and wires the two buttons to PositiveClickListener and
 * NegativeClickListener. Those listeners read positiveListener and negativeListener from this
 * dialog, run them if set, then dismiss. The view lookups happen only in onCreate, so setMessage,
 * setTitle and hideNegativeButton do nothing if called before the dialog is created.
 */
package com.sytadex.go.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StyleIds;

/**
 * 
 * For style display
 * 
 */
public final class CustomDialog extends Dialog {
	protected Button positiveButton;
	protected Button negativeButton;
	protected TextView titleView;
	protected TextView messageView;
	/**
	 * Optional caller hooks that the button click listeners read at click time; null means the
	 * button only dismisses.
	 */
	protected View.OnClickListener positiveListener;
	protected View.OnClickListener negativeListener;

	private ImageView iconView;
	private CheckBox checkBox;
	private Context context;

	/**
	 * Always uses the customDialog style.
	 */
	public CustomDialog(Context context) {
		this(context, StyleIds.customDialog);
	}

	private CustomDialog(Context context, int style) {
		super(context, style);
		this.context = context;
	}

	/**
	 * Hide negative button
	 */
	public final void hideNegativeButton() {
		if (negativeButton != null) {
			negativeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Set the content(message)
	 * 
	 * @param message
	 *            {@code int} The content(message)
	 */
	public final void setMessage(int message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated with no parent; setContentView below attaches it to the dialog window.
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(LayoutRes.customDialog, null);

		titleView = (TextView) view.findViewById(IdRes.dialogTitle);

		messageView = (TextView) view.findViewById(IdRes.dialogMessage);
		positiveButton = (Button) view.findViewById(IdRes.dialogPositiveButton);
		negativeButton = (Button) view.findViewById(IdRes.dialogNegativeButton);
		iconView = (ImageView) view.findViewById(IdRes.dialogIcon);
		checkBox = (CheckBox) view.findViewById(IdRes.dialogCheckBox);

		if (view != null) {
			if (positiveButton != null) {
				positiveButton.setOnClickListener(new PositiveClickListener(this));
			}
			if (negativeButton != null) {
				negativeButton.setOnClickListener(new NegativeClickListener(this));
			}
			setContentView(view);
		}
	}

	/**
	 * Set the title from string resource
	 * 
	 * @param titleId
	 *            title resource id
	 */
	@Override
	public final void setTitle(int titleId) {
		// Overrides Dialog.setTitle so the text goes to the layout's own title view rather than
		// the window title.
		if (titleView != null) {
			titleView.setText(titleId);
		}
	}

}
