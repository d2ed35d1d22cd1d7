package com.go.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Input checks and keyboard helpers for the account forms.
 */
public final class InputUtils {
	private InputUtils() {
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isValidPhone(String phone) {
		return phone != null && phone.trim().matches("1\\d{10}");
	}

	/** 100 for a valid mobile number, else 105 (the phone-number error code). */
	public static int checkPhoneNumber(String phone) {
		return isValidPhone(phone) ? 100 : 105;
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** The text without emoji and other characters outside the Basic Multilingual Plane or in symbol blocks. */
	public static String filterText(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			i += Character.charCount(cp);
			boolean emoji = cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D;
			if (!emoji) {
				sb.appendCodePoint(cp);
			}
		}
		return sb.toString();
	}

	/** A mobile number or an e-mail address. */
	public static boolean isValidAccount(String s) {
		return isValidPhone(s) || CommonUtil.isEmail(s);
	}

	/** The length in which each character outside ASCII counts twice. */
	public static int measureLength(String s) {
		int n = 0;
		for (int i = 0; s != null && i < s.length(); i++) {
			n += s.charAt(i) < 0x80 ? 1 : 2;
		}
		return n;
	}
}
