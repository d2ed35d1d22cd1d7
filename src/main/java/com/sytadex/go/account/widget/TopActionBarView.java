/*
 * Top bar view that inflates its own layout into itself, keeps the icon, title and background
 * views, and routes clicks on the left and right layouts through one TopActionBarClickListener to
 * leftAction and rightAction. Both actions start as NoOpAction, so clicks do nothing until an
 * action is set. The constructors that take an AttributeSet then apply XML attributes by styleable
 * index, once the views exist.
 */
package com.sytadex.go.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sytadex.go.account.ColorIds;
import com.sytadex.go.account.DrawableIds;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StyleableAttrs;
import com.sytadex.go.account.action.Action;
import com.sytadex.go.account.action.NoOpAction;

public class TopActionBarView extends RelativeLayout {
	private ImageView leftIcon;
	private ImageView rightIcon;
	private ImageView menuIcon;
	private TextView titleView;
	private LinearLayout actionLayout;
	private RelativeLayout backgroundLayout;
	/**
	 * TopActionBarClickListener reads these on every click without a null check, so they must stay
	 * non-null.
	 */
	Action leftAction = null;
	Action rightAction = null;
	private Context context;

	/**
	 * No attribute set is applied here, so the layout's own values stay.
	 */
	public TopActionBarView(Context context) {
		super(context);
		initView(context);
	}

	public TopActionBarView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
		applyAttributes(context, attr);
	}

	public TopActionBarView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initView(context);
		applyAttributes(context, attr);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater mLayoutInflaterInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout, so rootView is this view and the
		// lookups search its new children.
		View rootView = mLayoutInflaterInflater.inflate(
				LayoutRes.topActionBar, this);

		backgroundLayout = (RelativeLayout) rootView
				.findViewById(IdRes.actionBarBackground);

		leftIcon = (ImageView) rootView.findViewById(IdRes.actionBarLeftIcon);
		rightIcon = (ImageView) rootView.findViewById(IdRes.actionBarRightIcon);
		actionLayout = (LinearLayout) rootView.findViewById(IdRes.actionBarRightLayout);

		menuIcon = (ImageView) rootView.findViewById(IdRes.actionBarMenuIcon);
		titleView = (TextView) rootView.findViewById(IdRes.actionBarTitle);

		LinearLayout llLeft = (LinearLayout) rootView.findViewById(IdRes.actionBarLeftLayout);

		TopActionBarClickListener listener = new TopActionBarClickListener(this);
		llLeft.setOnClickListener(listener);
		actionLayout.setOnClickListener(listener);

		leftAction = new NoOpAction();
		rightAction = new NoOpAction();
	}

	private void applyAttributes(Context context, AttributeSet attr) {
		TypedArray typedArray = context.obtainStyledAttributes(attr,
				StyleableAttrs.TopActionBarView);

		// Only attributes actually present are visited, so a missing attribute leaves its view
		// unchanged. The fallback values below apply only when a present value cannot be read as
		// the requested type.
		int indexCount = typedArray.getIndexCount();

		for (int i = 0; i < indexCount; i++) {
			int index = typedArray.getIndex(i);

			// Index meanings: 0 is the left icon, 1 the menu icon, 2 the title text, 3 the title
			// color, 4 the title size, 5 the right icon, 6 the right layout's visibility, 7 the
			// background and 8 the menu icon's visibility.
			if (index == 0) {
				int resId = typedArray.getResourceId(index,
						DrawableIds.actionBarLeftIcon);
				if (leftIcon != null) {
					leftIcon.setImageResource(resId);
				}
			} else if (index == 1) {
				int resId = typedArray.getResourceId(index,
						DrawableIds.actionBarMenuIcon);
				if (menuIcon != null) {
					menuIcon.setImageResource(resId);
				}
			} else if (index == 5) {
				int resId = typedArray.getResourceId(index,
						DrawableIds.actionBarRightIcon);
				if (rightIcon != null) {
					rightIcon.setImageResource(resId);
				}
			} else if (index == 6) {
				// True shows the right layout; false or an unreadable value hides it with GONE,
				// which also removes it from layout.
				boolean isVisiable = typedArray.getBoolean(index, false);
				if (actionLayout != null) {
					if (isVisiable) {
						actionLayout.setVisibility(View.VISIBLE);
					} else {
						actionLayout.setVisibility(View.GONE);
					}
				}
			} else if (index == 2) {
				String title = typedArray.getString(index);
				if (titleView != null) {
					titleView.setText(title);
				}
			} else if (index == 3) {

				int titleColor = typedArray.getColor(index, ColorIds.actionBarTitle);

				if (titleView != null) {
					titleView.setTextColor(titleColor);
				}
			} else if (index == 4) {
				// getDimension already returns pixels, so the size is applied in pixel units to
				// avoid scaling it a second time.
				float size = typedArray.getDimension(index,
						16.0f);
				if (titleView != null) {
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				}
			} else if (index == 7) {
				int resId = typedArray.getResourceId(index,
						DrawableIds.actionBarBackground);
				if (backgroundLayout != null) {
					backgroundLayout.setBackgroundResource(resId);
				}
			} else if (index == 8) {
				boolean isVisiable = typedArray.getBoolean(index, false);
				if (menuIcon != null) {
					if (isVisiable) {
						menuIcon.setVisibility(View.VISIBLE);
					} else {
						menuIcon.setVisibility(View.GONE);
					}
				}
			}
		}
		// The TypedArray must be recycled once reading is done, and must not be read after this.
		typedArray.recycle();
	}

	public final void setTitleRes(int title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * A null action would fail on the next left click, since the click listener calls execute on
	 * it unchecked.
	 */
	public final void setLeftAction(Action leftAction) {

		this.leftAction = leftAction;
	}
}
