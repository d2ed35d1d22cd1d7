package com.sytadex.go.account;

import com.sytadex.go.account.data.AccountInfo;
import com.sytadex.go.account.data.StoragePaths;
import com.sytadex.go.account.data.Token;
import com.go.util.CommonUtil;
import com.go.util.log.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stored account: the user's fields (kept under the names of the AccountInfo fields that the
 * AccountManager setters write), the token, whether the session is active and the names that have
 * logged in on this device. Kept as JSON in a file under {@link StoragePaths#baseDir}.
 */
public final class UserInfoManager {
	private static UserInfoManager instance;
	private final File file = new File(StoragePaths.baseDir, "user.json");
	private JSONObject data;
	private AccountInfo userInfo;

	private UserInfoManager() {
		reload();
	}

	public static synchronized UserInfoManager getInstance() {
		if (instance == null) {
			instance = new UserInfoManager();
		}
		return instance;
	}

	/** Fills info (a new one when null) with the user id and token of a log-in reply. */
	public static AccountInfo parseUserInfo(JSONObject json, AccountInfo info) {
		if (info == null) {
			info = new AccountInfo();
		}
		if (json.has("user_id")) {
			info.setUserId(json.optLong("user_id"));
		}
		if (json.has("access_token")) {
			Token token = new Token();
			token.parse(json);
			info.setToken(token);
		}
		return info;
	}

	public static void activateSession() {
		getInstance().put("session", true);
	}

	/** Forgets everything stored, the names of earlier log-ins too. */
	public static void clearData() {
		UserInfoManager store = getInstance();
		store.data = new JSONObject();
		store.userInfo = new AccountInfo();
		store.save();
	}

	public AccountInfo getUserInfo() {
		return userInfo;
	}

	/** Stores the user id and token of a log-in reply. */
	public void saveUserJson(JSONObject json) {
		if (json.has("user_id")) {
			put("userId", json.optLong("user_id"));
		}
		if (json.has("access_token")) {
			Token token = new Token();
			token.parse(json);
			putToken(token);
		}
	}

	public void updateToken(Token token) {
		userInfo.setToken(token);
		putToken(token);
	}

	public boolean isSessionActive() {
		return data.optBoolean("session");
	}

	/** A stored token makes the session active again. */
	public void restoreSession() {
		put("session", data.has("token"));
	}

	/** Logs out: the session, token and user fields go; the names of earlier log-ins stay. */
	public void clearCache() {
		JSONArray names = data.optJSONArray("cachedNames");
		data = new JSONObject();
		CommonUtil.putJson(data, "cachedNames", names);
		save();
		userInfo.setToken(null);
		userInfo.setLoginType(0);
	}

	public boolean hasCachedData() {
		return !getCachedList().isEmpty();
	}

	public ArrayList<String> getCachedList() {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray names = data.optJSONArray("cachedNames");
		for (int i = 0; names != null && i < names.length(); i++) {
			list.add(names.optString(i));
		}
		return list;
	}

	/** Reads the stored account again into a new AccountInfo. */
	public void reload() {
		data = new JSONObject();
		try {
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				data = new JSONObject(new String(out.toByteArray(), "UTF-8"));
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		AccountInfo info = new AccountInfo();
		info.setUserId(data.optLong("userId"));
		info.setLevel(data.optInt("level"));
		info.setLoginType(data.optInt("loginType"));
		info.setNickname(data.optString("nickname", null));
		info.setGender(data.optInt("gender"));
		info.setUid(data.optString("uid", null));
		info.setPoints(data.optInt("points"));
		info.setBirthday(data.optString("birthday", null));
		info.setAccountType(data.optInt("accountType"));
		info.setAvatarUrl(data.optString("avatarUrl", null));
		info.setSignature(data.optString("signature", null));
		info.setVipLevel(data.optInt("vipLevel"));
		info.setPhone(data.optString("phone", null));
		info.setAge(data.optInt("age"));
		info.setLoginName(data.optString("loginName", null));
		info.setAddress(data.optString("address", null));
		info.setCoinBalance(data.optInt("coinBalance"));
		info.setStatus(data.optInt("status"));
		info.setSessionId(data.optString("sessionId", null));
		JSONObject token = data.optJSONObject("token");
		if (token != null) {
			Token t = new Token();
			t.parse(token);
			info.setToken(t);
		}
		userInfo = info;
	}

	public void saveCachedName(String name) {
		if (name == null || getCachedList().contains(name)) {
			return;
		}
		JSONArray names = data.optJSONArray("cachedNames");
		if (names == null) {
			names = new JSONArray();
		}
		names.put(name);
		put("cachedNames", names);
	}

	public void saveUserType(int value) {
		put("level", value);
	}

	public void saveUserId(long value) {
		put("userId", value);
	}

	public void saveLoginStatus(int value) {
		put("loginType", value);
	}

	public void savePetname(String value) {
		put("nickname", value);
	}

	public void saveUserGender(int value) {
		put("gender", value);
	}

	public void saveUsername(String value) {
		put("uid", value);
	}

	public void saveLevel(int value) {
		put("points", value);
	}

	public void saveMobile(String value) {
		put("birthday", value);
	}

	public void saveRegisterStatus(int value) {
		put("accountType", value);
	}

	public void saveOpenidPetname(String value) {
		put("avatarUrl", value);
	}

	public void saveBindMobile(int value) {
		put("loginType", value);
	}

	public void saveTag(String value) {
		put("signature", value);
	}

	public void saveScoreValue(int value) {
		put("vipLevel", value);
	}

	public void saveToken(String value) {
		put("phone", value);
	}

	public void savePhone(String value) {
		put("sessionId", value);
	}

	public void saveTodayScore(int value) {
		put("age", value);
	}

	public void saveAvatarUrl(String value) {
		put("loginName", value);
	}

	public void saveRefreshToken(String value) {
		put("address", value);
	}

	public void saveSyncScore(int value) {
		put("coinBalance", value);
	}

	public void saveSyncScoreStatus(int value) {
		put("status", value);
	}

	public void saveNickName(String value) {
		put("sessionId", value);
	}

	private void putToken(Token token) {
		JSONObject json = new JSONObject();
		token.toJson(json);
		put("token", json);
	}

	private synchronized void put(String key, Object value) {
		CommonUtil.putJson(data, key, value);
		save();
	}

	private synchronized void save() {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			// no storage: the account stays in memory only
			DebugLog.logException(e);
		}
	}
}
