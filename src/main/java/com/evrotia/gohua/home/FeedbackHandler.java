package com.evrotia.gohua.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Passes feedback commit results to the activity through a weak reference, so a queued message
 * does not keep a finished FeedbackActivity in memory.
 */
final class FeedbackHandler extends Handler {

	WeakReference<FeedbackActivity> activity = null;

	public FeedbackHandler(FeedbackActivity activityWrapper) {
		activity = new WeakReference<FeedbackActivity>(activityWrapper);
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.i("TEST", "handleMessage");
		if (activity != null) {
			FeedbackActivity act = activity.get();
			// After the activity has been collected the reference is empty, and the message is
			// dropped.
			if (act != null) {
				FeedbackActivity.handleCommitResult(act, msg);
			}
		}
	}
}
