package com.evrotia.gohua.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private StubServer server;

	/** The phone's gallery: every picked image is a PNG file on the device. */
	public static final class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".png").getPath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	@After
	public void tearDown() throws Exception {
		StubServer.stop();
		HomeTestSupport.resetStatics();
	}

	private static void pick(FeedbackActivity activity, int n) throws Exception {
		File file = new File(activity.getCacheDir(), n + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		activity.execute();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/" + n)));
	}

	@Test
	public void feedbackWithTypeContactAndImagesReachesTheServer() throws Exception {
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.settings_about_feedback_comment_type_select_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(1001).performClick();
		assertEquals(feedback.getResources().getStringArray(R.array.settings_about_feedback_dialog_radio)[1],
				((TextView) feedback.findViewById(R.id.settings_about_feedback_comment_type_select_text)).getText().toString());
		((EditText) feedback.findViewById(R.id.settings_about_feedback_comment_discribe_content_edit)).setText("The lock screen is great");
		for (int i = 1; i <= 5; i++) {
			if (feedback.picBitmaps.size() < 4) {
				pick(feedback, i);
			}
		}
		assertEquals(4, feedback.picBitmaps.size());

		// a bad e-mail is refused, nothing is sent
		EditText contact = (EditText) feedback.findViewById(R.id.settings_about_feedback_contact_content_edit);
		contact.setText("me@mail");
		feedback.findViewById(R.id.settings_about_feedback_commit_btn).performClick();
		TextView contactError = (TextView) feedback.findViewById(R.id.settings_about_feedback_contact_error_text);
		assertEquals(View.VISIBLE, contactError.getVisibility());
		assertEquals(feedback.getString(R.string.settings_about_feedback_contact_error2), contactError.getText().toString());
		assertTrue(server.log.isEmpty());

		contact.setText("me@mail.com");
		Thread.sleep(2100); // taps within 2 s of the last one are ignored
		feedback.findViewById(R.id.settings_about_feedback_commit_btn).performClick();
		boolean done = HomeTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return feedback.feedbackDialog.isShowing() && feedback.feedbackDialog.getDialogType() == 102;
			}
		});
		assertTrue(server.log + " " + server.feedback + " " + feedback.pendingCount + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " committing=" + feedback.committing, done);
		assertEquals(1, server.feedback.size());
		JSONObject sent = server.feedback.get(0);
		assertEquals("The lock screen is great", sent.getString("detail"));
		assertEquals("me@mail.com", sent.getString("contact"));
		assertEquals("3", sent.getString("type"));
		assertEquals(4, sent.getString("adatas").split("\\|").length);
	}
}
