package com.evrotia.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * STAND-IN server side for the account server (http://account.example/account/api?funid=N), which
 * cannot be had here. The app posts a JSON body {phead: {token, userid, ...}, pkg, data | pay |
 * score: {...}} and reads {result: {status}, ...}. Replies come from the server's state: its users
 * (by access token), their coin records and expiring coins, and the plug-ins it offers.
 *
 * Account SDK screens' requests: 12 bill records (paged), 33 plug-in update check (the jar is then
 * served by FileApi from {@link StubServer#files}), 50 coins about to expire.
 *
 * App account screens' requests ({@link #appScreens}): 1 the device's account (a new one, with the
 * default password, for an empty user name), 2 log in, 6 change password, 7 is the phone or e-mail
 * taken, 15 send an SMS code (kept in {@link StubServer#smsCodes}), 22 check it, 25 bind the phone
 * to the token's account, 18 reset the password with a code (its tokens end), 21 send the reset e-mail.
 *
 * A user's coins start at 0 and only a test's own call ({@link #recharge}) adds any.
 */
public final class AccountApi implements StubServer.Api {

	/** Plug-ins offered: app name -> current version. */
	public static final Map<String, String> PLUGINS = new java.util.concurrent.ConcurrentHashMap<String, String>();

	static {
		PLUGINS.put("ggbook", "1.0");
	}

	@Override
	public Object handle(StubServer server, StubServer.Request request) throws Exception {
		if (!request.host.startsWith("account.")) {
			return null;
		}
		JSONObject body = request.json();
		switch (request.funid()) {
		case 12:
			return records(server, body);
		case 33:
			return checkUpdate(server, body);
		case 50:
			return expiringCoins(server, body);
		default:
			return appScreens(server, request.funid(), body.optJSONObject("data"));
		}
	}

	static JSONObject status(int status) throws Exception {
		JSONObject json = new JSONObject();
		json.put("result", new JSONObject().put("status", status));
		return json;
	}

	/** The user the request's header token belongs to, or null. */
	static Map<String, Object> user(StubServer server, JSONObject body) {
		JSONObject phead = body.optJSONObject("phead");
		return phead == null ? null : server.userByToken(phead.optString("token", null));
	}

	@SuppressWarnings("unchecked")
	static List<JSONObject> list(Map<String, Object> user, String name) {
		synchronized (user) {
			List<JSONObject> list = (List<JSONObject>) user.get(name);
			if (list == null) {
				list = new ArrayList<JSONObject>();
				user.put(name, list);
			}
			return list;
		}
	}

	static int coins(Map<String, Object> user) {
		Object c = user.get("coin");
		return c instanceof Integer ? (Integer) c : 0;
	}

	/**
	 * A test's recharge: adds coins to the user's balance and a recharge record (recordtype 2) at
	 * the given time; coins expire at outdate (ms, 0 for never).
	 */
	public static void recharge(Map<String, Object> user, int coin, long time, long outdate) throws Exception {
		synchronized (user) {
			int balance = coins(user) + coin;
			user.put("coin", balance);
			JSONObject record = new JSONObject();
			record.put("appkey", "recharge");
			record.put("pid", "recharge");
			record.put("pname", "recharge");
			record.put("fee", coin / 100.0);
			record.put("coin", coin);
			record.put("time", time);
			record.put("type", "0");
			record.put("status", 1);
			record.put("recordtype", 2);
			record.put("overcoin", balance);
			record.put("ordertype", 0);
			record.put("outdate", outdate);
			list(user, "records").add(record);
		}
	}

	/** funid 12: the user's records, newest first, in pages of data.size. */
	static Object records(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = user(server, body);
		if (user == null) {
			return status(-2);
		}
		JSONObject data = body.optJSONObject("data");
		int size = Math.max(1, data == null ? 15 : data.optInt("size", 15));
		int page = Math.max(1, data == null ? 1 : data.optInt("pagenum", 1));
		List<JSONObject> all = new ArrayList<JSONObject>(list(user, "records"));
		java.util.Collections.reverse(all);
		JSONObject reply = status(1);
		reply.put("allpage", (all.size() + size - 1) / size);
		JSONArray array = new JSONArray();
		for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
			array.put(all.get(i));
		}
		reply.put("record", array);
		return reply;
	}

	/** funid 33: the offered version of data.appname, with the jar's address. */
	static Object checkUpdate(StubServer server, JSONObject body) throws Exception {
		JSONObject data = body.optJSONObject("data");
		String app = data == null ? null : data.optString("appname", null);
		String version = app == null ? null : PLUGINS.get(app);
		if (version == null) {
			return status(2);
		}
		String path = "/plugin/" + app + version + ".jar";
		if (!server.files.containsKey("download.example" + path)) {
			server.files.put("download.example" + path, makeJar(app, version));
		}
		JSONObject reply = status(1);
		JSONObject info = new JSONObject();
		info.put("appname", app);
		info.put("version", version);
		info.put("download_url", "http://download.example" + path);
		info.put("action_type", 0);
		info.put("change_logs", "");
		reply.put("appinfo", info);
		return reply;
	}

	/** A plug-in jar: a manifest naming the plug-in and a data entry, about 200 KB. */
	static byte[] makeJar(String app, String version) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.setLevel(0);
		zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
		zip.write(("Manifest-Version: 1.0\nPlugin-Name: " + app + "\nPlugin-Version: " + version + "\n").getBytes("UTF-8"));
		zip.closeEntry();
		zip.putNextEntry(new ZipEntry("assets/" + app + ".dat"));
		byte[] block = new byte[4096];
		for (int i = 0; i < 50; i++) {
			java.util.Arrays.fill(block, (byte) i);
			zip.write(block);
		}
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	/** funid 50: the user's recharged coins that expire within 7 days, with the days left. */
	static Object expiringCoins(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = user(server, body);
		if (user == null) {
			return status(-2);
		}
		long now = System.currentTimeMillis();
		JSONArray array = new JSONArray();
		for (JSONObject record : new ArrayList<JSONObject>(list(user, "records"))) {
			long outdate = record.optLong("outdate");
			if (record.optInt("recordtype") == 2 && outdate > now && outdate - now <= 7 * 86400000L) {
				JSONObject coin = new JSONObject();
				coin.put("coin", record.optInt("coin"));
				coin.put("outdate", outdate);
				coin.put("days", (int) ((outdate - now) / 86400000L));
				coin.put("desc", record.optString("pname"));
				array.put(coin);
			}
		}
		JSONObject reply = status(1);
		reply.put("outdatecoin", array);
		return reply;
	}

	/** Codes the app shows through ErrorCodes: account taken or unknown, wrong password or code. */
	static final int TAKEN = -7, NO_ACCOUNT = -12, NOT_REGISTERED = -11, PHONE_BOUND = -19,
			WRONG_PASSWORD = -20, FROZEN = -21, WRONG_CODE = -17, TOKEN_INVALID = -2;

	/** The app account screens' requests, or null when the funid is not one of theirs. */
	static Object appScreens(StubServer server, int funid, JSONObject data) throws Exception {
		if (data == null) {
			data = new JSONObject();
		}
		switch (funid) {
		case 1:
			return login(server, data, true);
		case 2:
			return login(server, data, false);
		case 7:
			return status(account(server, data.optString("value")) != null ? TAKEN : 1);
		case 15: {
			String phone = data.optString("phone");
			if (data.optInt("type") == 1 && server.findUser("phone", phone) == null) {
				return status(NOT_REGISTERED);
			}
			server.smsCodes.put(phone, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
			return status(1);
		}
		case 22:
			return status(codeMatches(server, data.optString("phone"), data.optString("code")) ? 1 : WRONG_CODE);
		case 25:
			return bindPhone(server, data);
		case 6:
			return changePassword(server, data);
		case 18:
			return resetPassword(server, data);
		case 21:
			return status(server.findUser("email", data.optString("email")) != null ? 1 : NO_ACCOUNT);
		default:
			return null;
		}
	}

	/** The account whose phone or e-mail is the value, or null. */
	static Map<String, Object> account(StubServer server, String value) {
		Map<String, Object> user = server.findUser("phone", value);
		return user != null ? user : server.findUser("email", value);
	}

	static boolean codeMatches(StubServer server, String phone, String code) {
		return code != null && code.length() > 0 && code.equals(server.smsCodes.get(phone));
	}

	/** A test's account: phone (or null), e-mail (or null) and password. */
	public static Map<String, Object> addUser(StubServer server, String phone, String email, String password) {
		Map<String, Object> user = new java.util.concurrent.ConcurrentHashMap<String, Object>();
		String id = String.valueOf(10000 + server.users.size());
		user.put("user_id", id);
		user.put("password", password);
		if (phone != null) {
			user.put("phone", phone);
		}
		if (email != null) {
			user.put("email", email);
		}
		server.users.put(id, user);
		return user;
	}

	/** funid 1 and 2: new tokens and the login fields the app reads. */
	static Object login(StubServer server, JSONObject data, boolean device) throws Exception {
		String name = data.optString("username");
		Map<String, Object> user = device && name.length() == 0 ? addUser(server, null, null, data.optString("password"))
				: account(server, name);
		if (user == null && device) {
			user = server.users.get(name);
		}
		if (user == null) {
			return status(NO_ACCOUNT);
		}
		if (Boolean.TRUE.equals(user.get("frozen"))) {
			return status(FROZEN);
		}
		if (!String.valueOf(user.get("password")).equals(data.optString("password"))) {
			return status(WRONG_PASSWORD);
		}
		String id = (String) user.get("user_id");
		String access = "a" + java.util.UUID.randomUUID();
		String refresh = "r" + java.util.UUID.randomUUID();
		server.tokens.put(access, id);
		server.tokens.put(refresh, id);
		JSONObject reply = status(1);
		reply.put("user_id", Long.parseLong(id));
		reply.put("access_token", access);
		reply.put("expires_in", "7200");
		reply.put("refresh_token", refresh);
		reply.put("re_expires_in", 2592000L);
		reply.put("isbindmobile", user.containsKey("phone") ? 1 : 0);
		reply.put("type", user.containsKey("phone") || user.containsKey("email") ? 1 : 0);
		String shown = user.containsKey("phone") ? (String) user.get("phone") : user.containsKey("email") ? (String) user.get("email") : id;
		reply.put("username", shown);
		reply.put("petname", shown);
		reply.put("user_nick", shown);
		return reply;
	}

	/** funid 25: the SMS code must match; the phone joins the account of data.refresh_token. */
	static Object bindPhone(StubServer server, JSONObject data) throws Exception {
		String phone = data.optString("phone");
		if (!codeMatches(server, phone, data.optString("code"))) {
			return status(WRONG_CODE);
		}
		Map<String, Object> user = server.userByToken(data.optString("refresh_token", null));
		if (user == null) {
			return status(TOKEN_INVALID);
		}
		Map<String, Object> owner = server.findUser("phone", phone);
		if (owner != null && owner != user) {
			return status(PHONE_BOUND);
		}
		user.put("phone", phone);
		server.smsCodes.remove(phone);
		return status(1);
	}

	/** funid 6: the old password must match; a frozen account is refused. */
	static Object changePassword(StubServer server, JSONObject data) throws Exception {
		Map<String, Object> user = server.userByToken(data.optString("refresh_token", null));
		if (user == null) {
			return status(TOKEN_INVALID);
		}
		if (Boolean.TRUE.equals(user.get("frozen"))) {
			return status(FROZEN);
		}
		if (!String.valueOf(user.get("password")).equals(data.optString("password"))) {
			return status(WRONG_PASSWORD);
		}
		user.put("password", data.optString("new_password"));
		return status(1);
	}

	/** funid 18: the SMS code sent to the phone (data.value) sets a new password. */
	static Object resetPassword(StubServer server, JSONObject data) throws Exception {
		String phone = data.optString("value");
		Map<String, Object> user = server.findUser("phone", phone);
		if (user == null) {
			return status(NOT_REGISTERED);
		}
		if (!codeMatches(server, phone, data.optString("code"))) {
			return status(WRONG_CODE);
		}
		user.put("password", data.optString("password"));
		server.smsCodes.remove(phone);
		// the old tokens no longer sign in
		server.tokens.values().removeAll(java.util.Collections.singleton(user.get("user_id")));
		return status(1);
	}
}
