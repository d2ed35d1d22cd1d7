package com.evrotia.gohua.home;

import com.evrotia.gohua.util.FeedbackHelper;

/**
 * The same send as SendFeedbackThread, but with an extra string passed along. Content, contact and
 * extra are captured at construction, while the type index and the handler are read from the
 * activity when the thread runs.
 */
final class SendFeedbackWithExtraThread extends Thread {
	final FeedbackActivity activity;
	final String content;
	final String contact;
	final String extra;

	SendFeedbackWithExtraThread(final FeedbackActivity activity, String content, String contact, String extra) {
		this.activity = activity;
		this.content = content;
		this.contact = contact;
		this.extra = extra;
	}

	@Override
	public final void run() {
		FeedbackHelper.sendFeedback(activity.getApplicationContext(), content, activity.commentTypeValues[activity.commentType], contact, extra, activity.handler);
	}
}
