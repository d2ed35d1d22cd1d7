/*
 * Builds statistics records as strings of fields joined by "||" and passes each one to
 * StatisticsManager.upload. sendEvent and sendEventWithCode fill fixed placeholders and delegate
 * to sendStatistic, while sendReadEvent builds its own variant of the layout. Both builders call
 * loadUid on every send, which prefers a stored preference and otherwise reads a raw resource.
 * They also share the static version cache, which is filled from PackageManager on the first send
 * that finds it empty.
 */
package com.sytadex.go.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sytadex.go.statistics.StatisticsManager;
import com.sytadex.go.statistics.util.BuildInfo;
import com.sytadex.go.statistics.util.DeviceInfo;
import com.go.util.prefs.PrefsHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * 统计类
 */
public final class StatsReporter {
	/**
	 * Holds -1 until a PackageManager lookup succeeds; a failed lookup leaves it at -1, so the
	 * next send retries.
	 */
	private static int cachedVersionCode = -1;
	private static String cachedVersionName = null;

	/**
	 * Appended as field 12 of sendStatistic records; sendReadEvent writes "-1" in that position
	 * instead.
	 */
	public static int protocolVersion = 1;

	/**
	 * Returns the trimmed preference value when it is non-blank. On a blank value, a null helper
	 * or any exception it falls back to the raw resource, taking what one read of up to 1024 bytes
	 * returns, trimmed and with newlines removed, or "1" when that read yields nothing or fails.
	 */
	private static String loadUid(Context context) {
		String readText = null;
		try {
			PrefsHelper helper = PrefsHelper.open(context, "gomarket_uid_config");
			if (helper != null) {
				readText = helper.getString("gomarket_uid", "");
				readText = readText.trim();
				if (readText.equals("")) {
					readText = null;
				}
			}
		} catch (Exception e) {
			readText = null;
		}

		if (readText == null) {
			InputStream in = context.getResources().openRawResource(
					SingleResIdM.singleId);
			int readCount = 0;
			byte[] buffer = new byte[1024];

			try {
				readCount = in.read(buffer);
				if (readCount > 0) {
					byte[] realBytes = new byte[readCount];
					for (int i = 0; i < readCount; i++) {
						realBytes[i] = buffer[i];
					}
					readText = new String(realBytes);
					readText = readText.trim();
					if (readText.contains("\n")) {
						readText = readText.replaceAll("\n", "");
					}
				} else {
					// read returns -1 for an empty stream, so an empty resource also yields "1".
					readText = "1";
				}
			} catch (IOException e) {
				e.printStackTrace();
				readText = "1";
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return readText;
	}

	/**
	 * The name lands in the goBookId slot (field 6); a result of 0 means no trailing result field
	 * is added.
	 */
	public static void sendEvent(Context context, String name) {
		sendStatistic(context, "-1", name, 1, "-1", -1, "-1", 0);
	}

	/**
	 * A nonzero code is appended as a 19th field; a code of 0 produces the same record as
	 * sendEvent.
	 */
	public static void sendEventWithCode(Context context, String name, int code) {
		sendStatistic(context, "-1", name, 1, "-1", -1, "-1", code);
	}

	/**
	 * Has the same field count as sendStatistic without a result, but field 4 is 128 instead of
	 * 90, field 5 is a fixed action string, field 12 is "-1", the session is empty and the last
	 * field is "ggbook".
	 */
	public static void sendReadEvent(Context context, String projectId, String bookName) {
		final int PROTOCOL_VERSION = 41;
		final int TYPE_FUNC_GOREAD = 128;
		StringBuffer sb = new StringBuffer();
		sb.append(PROTOCOL_VERSION);
		sb.append("||");
		sb.append(DeviceInfo.getImei(context));
		sb.append("||");
		sb.append(BuildInfo.getSdkVersion());
		sb.append("||");
		sb.append(TYPE_FUNC_GOREAD);
		sb.append("||");
		sb.append("com.evrotia.intent.action_FUNC_GOREAD");
		sb.append("||");
		sb.append(projectId);
		sb.append("||");
		sb.append(1); // 统计次数
		sb.append("||");
		sb.append(DeviceInfo.getLanguage(context));
		sb.append("||");
		String uid = loadUid(context);
		sb.append(uid);
		sb.append("||");
		if (cachedVersionCode == -1 || cachedVersionName == null) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				cachedVersionCode = pi.versionCode;
				cachedVersionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		sb.append(cachedVersionCode); // 版本数字
		sb.append("||");
		sb.append(cachedVersionName); // 版本名称
		sb.append("||");
		sb.append(bookName); // 书名
		sb.append("||");
		sb.append("-1");
		sb.append("||");
		sb.append(-1);
		sb.append("||");
		sb.append(DeviceInfo.getCountry(context));
		sb.append("||");
		sb.append(StatisticsManager.getChannel(context));
		sb.append("||");
		sb.append(""); // session
		sb.append("||");
		sb.append("ggbook");
		String url = sb.toString();
		StatisticsManager client = StatisticsManager.getInstance(context);
		client.upload(url);
	}

	/**
	 * Field order: 41, IMEI, SDK version, 90, funcId, goBookId, statCount, language, uid, version
	 * code, version name, protocolVersion, readName, readCount, country, channel, session, action,
	 * then result only if nonzero. Example: sendEvent(ctx, "open") yields
	 * "41||<imei>||<sdk>||90||-1||open||1||..." ending in "||-1".
	 */
	public static void sendStatistic(Context context, String funcId, String goBookId, int statCount, String readName,
			int readCount, String action, int result) {
		final int PROTOCOL_VERSION = 41;
		StringBuffer sb = new StringBuffer();
		sb.append(PROTOCOL_VERSION);
		sb.append("||");
		sb.append(DeviceInfo.getImei(context));
		sb.append("||");
		sb.append(BuildInfo.getSdkVersion());
		sb.append("||");
		sb.append(90);
		sb.append("||");
		sb.append(funcId);
		sb.append("||");
		sb.append(goBookId);
		sb.append("||");
		sb.append(statCount);
		sb.append("||");
		sb.append(DeviceInfo.getLanguage(context));
		sb.append("||");
		String uid = loadUid(context);
		sb.append(uid);
		sb.append("||");
		// If the lookup throws, -1 and "null" are appended for the two version fields.
		if (cachedVersionCode == -1 || cachedVersionName == null) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				cachedVersionCode = pi.versionCode;
				cachedVersionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		sb.append(cachedVersionCode); // 版本数字
		sb.append("||");
		sb.append(cachedVersionName); // 版本名称
		sb.append("||");
		sb.append(protocolVersion);
		sb.append("||");
		sb.append(readName);
		sb.append("||");
		sb.append(readCount);
		sb.append("||");
		sb.append(DeviceInfo.getCountry(context));
		sb.append("||");
		sb.append(StatisticsManager.getChannel(context));
		sb.append("||");
		// The session is the account display name when the login is valid, with "0" mapped to
		// empty; when logged out it is empty.
		String session = "";
		boolean logined = AccountManager.getInstance(context).isLoginValid();
		if (logined) {
			session = AccountManager.getInstance(context).getDisplayName();
			if (session != null && session.equals("0")) {
				session = "";
			}
		} else {
			session = "";
		}
		sb.append(session);
		sb.append("||");
		sb.append(action); // action
		if (result != 0) {
			sb.append("||");
			sb.append(result);
		}
		String url = sb.toString();
		StatisticsManager client = StatisticsManager.getInstance(context);
		client.upload(url);
	}
}
