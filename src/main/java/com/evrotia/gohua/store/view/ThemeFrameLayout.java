/*
 * Wraps screen content in state overlays: a full-size loading spinner, a no-data or no-network
 * panel, and an optional bottom spinner. The constructors create the loading spinner and the panel
 * and hide the panel. Content added through the one-argument addView goes to index 0, beneath the
 * overlays. The set*Visible and setEmptyOrErrorState methods then switch the overlays.
 */
package com.evrotia.gohua.store.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.account.widget.GoProgressBar;
import com.evrotia.gohua.R;
import com.evrotia.gohua.util.AppEnvironment;

public class ThemeFrameLayout extends FrameLayout {
	private LinearLayout noDataView;
	private TextView reasonText;
	private ImageView iconView;
	private GoProgressBar loadingView;
	private GoProgressBar bottomLoadingView;
	
	private Context context;
	
	public ThemeFrameLayout(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	
	public ThemeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}
	
	private void initViews(Context context) {
		// Sets its own params to match the parent; a parent that adds this view may replace them.
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		initStateViews(context);
	}
	
	public final void addBottomLoading() {
		// Each call inflates and adds a new spinner, and only the newest is then controlled by
		// setBottomLoadingVisible.
		bottomLoadingView = (GoProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.go_loading_layout, null);

		LayoutParams lp;
		lp = new LayoutParams(AppEnvironment.dpToPx(54.0F), AppEnvironment.dpToPx(54.0F));
		lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		lp.bottomMargin = AppEnvironment.dpToPx(2.0F);
		bottomLoadingView.setVisibility(View.GONE);
		// Index 0 puts the spinner at the back. Content added later also goes to index 0 and lands
		// behind it, while content added earlier ends up in front of it.
		addView(bottomLoadingView, 0 , lp);
	}
	
	/**
	 * Null checks let repeat calls skip creating views; they only hide the panel again.
	 */
	public final void initStateViews(Context context) {
		if(this.context == null) {
			this.context = context;
		}
		if (loadingView == null) {
			LayoutParams loadingParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			loadingParams.gravity = Gravity.CENTER;
			loadingView = (GoProgressBar) LayoutInflater.from(context).inflate(R.layout.go_loading_layout, null);

			// Uses the two-argument addView, so the overlay goes on top rather than to index 0.
			// The panel is added after the spinner, so it draws above it.
			addView(loadingView, loadingParams);
		}

		if (noDataView == null) {
			noDataView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.store_no_network_view, null);
			LayoutParams notDataParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			notDataParams.gravity = Gravity.CENTER;
			addView(noDataView, notDataParams);
			iconView = (ImageView) noDataView.findViewById(R.id.not_data_icon);
			reasonText = (TextView) noDataView.findViewById(R.id.not_data_reason);
		}

		noDataView.setVisibility(View.GONE);
	}
	
	public final void setLoadingVisible(boolean visible) {
		if (loadingView != null) {
			if (!visible) {
				loadingView.setVisibility(View.GONE);
			} else {		       
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * An init of 2 shows the no-record icon and text; any other value shows the no-network ones.
	 * The loading spinner is left unchanged.
	 */
	public final void setEmptyOrErrorState(boolean emptyOrError, int init) {
		if (emptyOrError) {
			noDataView.setVisibility(View.VISIBLE);
			if (2 == init) {
				iconView.setImageResource(R.drawable.not_data_tip);
				reasonText.setText(R.string.no_record);
			} else {
				iconView.setImageResource(R.drawable.not_network_tip);
				reasonText.setText(R.string.store_no_network);
			}
		} else {
			noDataView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void addView(View child) {
		LayoutParams lp;
		lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		// Every child added this way fills the frame and sits beneath the overlays already
		// present.
		addView(child, 0, lp);
	}

	public final void setBottomLoadingVisible(boolean visible) {
		if (bottomLoadingView != null) {
			if (!visible) {
				bottomLoadingView.setVisibility(View.GONE);
			} else {
				bottomLoadingView.setVisibility(View.VISIBLE);
				// The background is cleared to transparent each time the spinner is shown.
				bottomLoadingView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
}
