/*
 * ClickableSpan whose tap runs the given ClickCallback.
 */
package com.sytadex.go.account.mainentrance;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class NoticeClickableSpan extends ClickableSpan {
	final GoCoinNoticeActivity activity;
    private ClickCallback callback;
    
	NoticeClickableSpan(GoCoinNoticeActivity activity, ClickCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	public final void onClick(View widget) {
		callback.execute();
	}

	/**
	 * Does not call the superclass, so the span leaves the text paint unchanged and the link's
	 * look comes only from the notice HTML tags.
	 */
	public final void updateDrawState(TextPaint ds) {
		ClickCallback failedCallback = callback;
	}

}
