package com.evrotia.gohua.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrotia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHelperTest {
	private StubServer server;
	private final List<Integer> results = new ArrayList<Integer>();
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.what);
			}
		};
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void feedbackReachesServerAndEmptyDetailIsRefused() {
		Context context = RuntimeEnvironment.getApplication();
		FeedbackHelper.sendFeedback(context, "me@example.com", "2", "the lock screen is slow", "", handler);
		FeedbackHelper.sendFeedback(context, "me@example.com", "2", "", "", handler);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, server.feedback.size());
		assertEquals("the lock screen is slow", server.feedback.get(0).optString("detail"));
		assertEquals("me@example.com", server.feedback.get(0).optString("contact"));
		assertEquals("[1, 0]", results.toString());
	}
}
