package com.evrotia.gohua.home;

import com.evrotia.gohua.util.FeedbackHelper;

/**
 * Sends the feedback text, the selected type and the contact off the main thread, with no extra
 * data. The type is commentTypeValues at index commentType, and FeedbackHelper reports back
 * through activity.handler.
 */
final class SendFeedbackThread extends Thread {
	final FeedbackActivity activity;
	final String content;
	final String contact;

	SendFeedbackThread(FeedbackActivity activity, String content, String contact) {
		this.activity = activity;
		this.content = content;
		this.contact = contact;
	}

	@Override
	public final void run() {
		FeedbackHelper.sendFeedback(activity.getApplicationContext(), content, activity.commentTypeValues[activity.commentType], contact, null, activity.handler);
	}
}
