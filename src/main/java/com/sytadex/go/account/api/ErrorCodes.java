/*
 * Maps numeric result codes to a coarse category and to a message text. getCategory sorts codes
 * into categories 1, 2 and 3 and returns -1 for any other code; getMessage looks up a string
 * resource through the Context, and several codes share one message.
 */
package com.sytadex.go.account.api;

import android.content.Context;

import com.sytadex.go.account.StringIds;

/**
 * @Description: 错误码的分类与提示信息
 */
public final class ErrorCodes {
	/**
	 * 获取错误码对应的类型，无对应类型时返回-1
	 *
	 * @Title: getCategory
	 * @return int
	 */
	public static int getCategory(final int code) {
		// Kept for every code no case lists, such as 0, -1 or 106.
		int category = -1;

		// Negative and positive codes mix within one category: -9 and 101 both give 2, -7 and 105
		// both give 1, while only -18 and -17 give 3.
		switch (code) {
		case -20:
		case -9:
		case 101:
		case 102:
			category = 2;
			break;

		case -19:
		case -16:
		case -15:
		case -12:
		case -11:
		case -10:
		case -8:
		case -7:
		case 103:
		case 104:
		case 105:
			category = 1;
			break;

		case -18:
		case -17:
			category = 3;
			break;

		default:
			break;
		}

		return category;
	}

	/**
	 * 获取错误码对应的提示信息，无对应信息时返回空串
	 */
	public static String getMessage(final Context c, final int code) {
		// Codes with no case, such as -21 or 108, return this empty string without touching the
		// Context; any listed code needs a non-null Context.
		String message = "";
		switch (code) {
		case -1002:
			message = c.getResources().getString(StringIds.msgMinus1002);
			break;
		// -1001 and -1000 share one message.
		case -1001:
		case -1000:
			message = c.getResources().getString(StringIds.msgMinus1000);
			break;
		case -26:
			message = c.getResources().getString(StringIds.msgMinus26);
			break;
		case -25:
			message = c.getResources().getString(StringIds.msgMinus25);
			break;
		case -24:
			message = c.getResources().getString(StringIds.msgMinus24);
			break;
		case -23:
			message = c.getResources().getString(StringIds.msgMinus23);
			break;
		case -22:
			message = c.getResources().getString(StringIds.msgMinus22);
			break;
		case -20:
			message = c.getResources().getString(StringIds.msgMinus20);
			break;
		case -19:
			message = c.getResources().getString(StringIds.msgMinus19);
			break;
		case -18:
			message = c.getResources().getString(StringIds.msgMinus18);
			break;
		case -17:
			message = c.getResources().getString(StringIds.msgMinus17);
			break;
		case -16:
			message = c.getResources().getString(StringIds.msgMinus16);
			break;
		case -15:
			message = c.getResources().getString(StringIds.msgMinus15);
			break;
		// -14 reuses the -23 message, as -2 does further down.
		case -14:
			message = c.getResources().getString(StringIds.msgMinus23);
			break;
		case -13:
			message = c.getResources().getString(StringIds.msgMinus13);
			break;
		case -12:
			message = c.getResources().getString(StringIds.msgMinus12);
			break;
		case -11:
			message = c.getResources().getString(StringIds.msgMinus11);
			break;
		case -10:
			message = c.getResources().getString(StringIds.msgMinus10);
			break;
		case -9:
			message = c.getResources().getString(StringIds.msgMinus9);
			break;
		// -8 reuses the -12 message.
		case -8:
			message = c.getResources().getString(StringIds.msgMinus12);
			break;
		case -7:
			message = c.getResources().getString(StringIds.msgMinus7);
			break;
		case -6:
			message = c.getResources().getString(StringIds.msgMinus6);
			break;
		case -5:
			message = c.getResources().getString(StringIds.msgMinus5);
			break;
		// -4 reuses the -22 message.
		case -4:
			message = c.getResources().getString(StringIds.msgMinus22);
			break;
		case -3:
			message = c.getResources().getString(StringIds.msgMinus3);
			break;
		case -2:
			message = c.getResources().getString(StringIds.msgMinus23);
			break;
		// -1 reuses the -13 message.
		case -1:
			message = c.getResources().getString(StringIds.msgMinus13);
			break;
		// 0 has its own message although getCategory puts it in no category.
		case 0:
			message = c.getResources().getString(StringIds.msg0);
			break;
		case 101:
			message = c.getResources().getString(StringIds.msg101);
			break;
		case 102:
			message = c.getResources().getString(StringIds.msg102);
			break;
		case 103:
			message = c.getResources().getString(StringIds.msg103);
			break;
		case 104:
			message = c.getResources().getString(StringIds.msg104);
			break;
		case 105:
			message = c.getResources().getString(StringIds.msg105);
			break;
		// 106 reuses the -26 message, the only positive code here that borrows a negative code's
		// text.
		case 106:
			message = c.getResources().getString(StringIds.msgMinus26);
			break;
		case 107:
			message = c.getResources().getString(StringIds.msg107);
			break;
		case 110:
			message = c.getResources().getString(StringIds.msg110);
			break;
		case 120:
			message = c.getResources().getString(StringIds.msg120);
			break;
		default:
			break;
		}
		return message;
	}
}
