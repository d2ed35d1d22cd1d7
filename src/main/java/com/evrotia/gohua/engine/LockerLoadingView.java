/*
 * Frame layout holding a full-size loading content view. Start and stop go to an optional
 * LoadingListener, and reset goes to the content view.
 */
package com.evrotia.gohua.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LockerLoadingView extends FrameLayout {
	private LoadingContentView loadingView;
	private LoadingListener listener = null;

	public LockerLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLoadingView(context);
	}

	public LockerLoadingView(Context context) {
		super(context);
		initLoadingView(context);
	}

	/**
	 * The null check means the inflate callback after the XML constructor adds no second child.
	 */
	private void initLoadingView(Context context) {
		if (loadingView == null) {
			loadingView = new LoadingContentView(this, context);
			// -1 for both sizes is MATCH_PARENT.
			addView(loadingView, -1, -1);
		}
	}

	public final void startLoading() {
		if (listener != null) {
			listener.notifyLauncherLock();
		}
	}

	public final void setListener(LoadingListener listener) {
		this.listener = listener;
	}

	public final void stopLoading() {
		if (listener != null) {
			listener.hideView();
		}
	}

	public final void reset() {
		if (loadingView != null) {
			loadingView.reset();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initLoadingView(getContext());
	}
}
