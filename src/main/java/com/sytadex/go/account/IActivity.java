package com.sytadex.go.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base Activity of the account screens: each one is kept in {@link ActivityStack} while it lives,
 * so a screen can close another by its class name.
 */
public class IActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeIfPresent(this);
		super.onDestroy();
	}

	/** Hides the soft keyboard of the focused view. */
	public void closeInputSoft() {
		View view = getCurrentFocus();
		if (view == null) {
			view = getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Closes the open account screen of this class name (the screen a finished flow replaces). */
	public static void finishActivityByName(String className) {
		ActivityStack.getInstance().finishActivity(className);
	}
}
