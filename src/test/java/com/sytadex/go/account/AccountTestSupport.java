package com.sytadex.go.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.evrotia.stubserver.StubServer;
import com.sytadex.go.account.api.AccountApi;
import com.sytadex.go.account.data.StoragePaths;
import com.sytadex.go.account.widget.GoAccountEditText;

import java.io.File;
import java.lang.reflect.Field;

/** Test support: a fresh stub server and account store for each test, and waiting for replies. */
public final class AccountTestSupport {

	public interface Condition {
		boolean done() throws Exception;
	}

	/** Starts the stub server and forgets the singletons and the stored account of earlier tests. */
	public static StubServer start() throws Exception {
		StubServer.stop();
		clear(AccountManager.class, "instance");
		clear(UserInfoManager.class, "instance");
		clear(AccountApi.class, "instance");
		new File(StoragePaths.baseDir, "user.json").delete();
		return StubServer.start();
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Types into the field's input as a user does once the screen is drawn: the input has a width and takes the focus. */
	public static void type(GoAccountEditText field, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		TextView input = (TextView) field.findViewById(IdRes.input);
		assertTrue("input width", input.getWidth() > 0);
		assertTrue("input focus", input.requestFocus());
		input.setText(text);
	}

	/** Types into a password field, which hides what is typed. */
	public static void typePassword(GoAccountEditText field, String text) {
		type(field, text);
		assertTrue(((TextView) field.findViewById(IdRes.input)).getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	/** Runs the main looper until the condition holds (replies arrive on it), at most 10 s. */
	public static void waitUntil(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
