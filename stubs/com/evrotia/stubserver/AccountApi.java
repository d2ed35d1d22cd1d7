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
 * Account core: 1 also logs in by user name (a new name registers; a taken name with another
 * password is -21), 5 token refresh, 8 user state, 13 status notice, 20 password check, 28 Weibo
 * OAuth code log-in, 29 profile, 30 register by phone with its SMS code. Tokens expire
 * {@link #TOKEN_LIFETIME} ms after they are given; expires_in is that absolute time in ms. The
 * Weibo authorize page (GET /account/oauth2/authorize) answers with a redirect carrying a new
 * code (kept as "oauth:" + code in {@link StubServer#smsCodes}).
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
		if (request.path.endsWith("/oauth2/authorize")) {
			return authorize(server, request);
		}
		JSONObject body = request.json();
		switch (request.funid()) {
		case 1: {
			String name = data(body).optString("username");
			if (name.length() > 0 && account(server, name) == null && !server.users.containsKey(name)) {
				return loginByName(server, body);
			}
			return appScreens(server, 1, body.optJSONObject("data"));
		}
		case 5:
			return refreshToken(server, body);
		case 8:
			return userState(server, body);
		case 13:
			return notice(server, body);
		case 20:
			return checkPassword(server, body);
		case 28:
			return oauthLogin(server, body);
		case 29:
			return updateProfile(server, body);
		case 30:
			return registerByPhone(server, body);
		case 12:
			return records(server, body);
		case 33:
			return checkUpdate(server, body);
		case 50:
			return expiringCoins(server, body);
		case 10:
			return pay(server, body);
		case 23:
			return user(server, body) == null ? status(-2) : status(1);
		case 24:
			return purchaseAccount(server, body);
		case 27:
			return owned(server, body);
		case 31:
			return score(server, body);
		case 40:
			return portrait(server, body);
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

	/** Where a user short of coins recharges (the recharge page is the server's). */
	static String payUrl(Map<String, Object> user) {
		return "http://pay.example/recharge/index.jsp?uid=" + user.get("user_id");
	}

	/** funid 24: the purchase dialog's account: the user with its coins, and the recharge page (gores type 0). */
	static Object purchaseAccount(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = user(server, body);
		if (user == null) {
			return status(-2);
		}
		JSONObject reply = status(1);
		JSONObject info = userJson(user);
		info.put("isneedbind", 0);
		reply.put("user", info);
		reply.put("gores", new JSONArray().put(new JSONObject().put("type", 0).put("url", payUrl(user))));
		return reply;
	}

	/** funid 27: res 1 when the user already owns data.pid. */
	static Object owned(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = user(server, body);
		if (user == null) {
			return status(-2);
		}
		String pid = data(body).optString("pid");
		boolean has = false;
		for (JSONObject item : new ArrayList<JSONObject>(list(user, "owned"))) {
			has |= pid.equals(item.optString("pid"));
		}
		return status(1).put("res", has ? 1 : 0);
	}

	/**
	 * funid 10: pays pay.coin for pay.pid in coins (pay_mode 0) or score (pay_mode 1). Short of
	 * either, or at a price of 0 or less (only coins a test recharged pay), it is -3 with the
	 * recharge page; paid, the item is owned and a record kept.
	 */
	static Object pay(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = user(server, body);
		if (user == null) {
			return status(-2);
		}
		JSONObject pay = body.optJSONObject("pay");
		if (pay == null) {
			return status(-6);
		}
		int price = pay.optInt("coin");
		boolean byScore = pay.optInt("pay_mode") == 1;
		synchronized (user) {
			int have = byScore ? num(user, "score") : coins(user);
			if (price <= 0 || have < price) {
				return status(-3).put("payurl", new JSONObject().put("url", payUrl(user)));
			}
			user.put(byScore ? "score" : "coin", have - price);
			list(user, "owned").add(new JSONObject().put("pid", pay.optString("pid")));
			if (!byScore) {
				JSONObject record = new JSONObject();
				record.put("appkey", pay.optString("appkey"));
				record.put("pid", pay.optString("pid"));
				record.put("pname", pay.optString("pname"));
				record.put("coin", price);
				record.put("time", System.currentTimeMillis());
				record.put("type", pay.optString("type"));
				record.put("status", 1);
				record.put("recordtype", 1);
				record.put("overcoin", have - price);
				record.put("outdate", 0);
				list(user, "records").add(record);
			}
		}
		return status(1);
	}

	/** funid 31: the user's score total (the purchase dialog asks with score 0; a client adds none). */
	static Object score(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = user(server, body);
		if (user == null) {
			return status(-2);
		}
		return status(1).put("total_score", num(user, "score"));
	}

	/** funid 40: keeps the uploaded avatar (data.icon.icon, Base64) as a file and answers its address. */
	static Object portrait(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = tokenUser(server, body);
		if (user == null) {
			return status(-2);
		}
		JSONObject icon = data(body).optJSONObject("icon");
		byte[] image = icon == null ? null : java.util.Base64.getMimeDecoder().decode(icon.optString("icon"));
		if (image == null || image.length == 0) {
			return status(-6);
		}
		String path = "/portrait/" + user.get("user_id") + "-" + System.currentTimeMillis() + ".jpg";
		server.files.put("download.example" + path, image);
		user.put("portraiturl", "http://download.example" + path);
		return status(1).put("portraiturl", "http://download.example" + path);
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
		reply.put("expires_in", String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME));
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
	// ---- account core: users, tokens, codes (funids 1-30) ----

	/** How long a token given out stays valid, in ms. */
	public static long TOKEN_LIFETIME = 2 * 3600 * 1000L;

	private static final java.util.Random RANDOM = new java.util.Random();

	static JSONObject data(JSONObject body) {
		JSONObject data = body.optJSONObject("data");
		return data == null ? new JSONObject() : data;
	}

	static String phone(String value) {
		return value == null ? null : value.replace("+86", "").trim();
	}

	/** A new user with the given fields; isbindmobile 1 marks a registered (not guest) account. */
	public static Map<String, Object> newUser(StubServer server, String username, String password, String phone) {
		Map<String, Object> user = new java.util.concurrent.ConcurrentHashMap<String, Object>();
		String id;
		synchronized (server.users) {
			id = String.valueOf(100001 + server.users.size());
			server.users.put(id, user);
		}
		user.put("user_id", id);
		user.put("username", username == null ? "" : username);
		user.put("password", password == null ? "" : password);
		if (phone != null) {
			user.put("phone", phone);
		}
		user.put("petname", username == null ? "" : username);
		user.put("isbindmobile", username != null && username.length() > 0 || phone != null ? 1 : 0);
		return user;
	}

	static String str(Map<String, Object> user, String key) {
		Object v = user.get(key);
		return v == null ? "" : v.toString();
	}

	/** 1 for a registered account: a name or phone of its own (a guest has neither). */
	static int bound(Map<String, Object> user) {
		return num(user, "isbindmobile") == 1 || user.containsKey("phone") ? 1 : 0;
	}

	static int num(Map<String, Object> user, String key) {
		Object v = user.get(key);
		return v instanceof Integer ? (Integer) v : 0;
	}

	/** The user that a body's token (data.refresh_token, else the header's) belongs to. */
	static Map<String, Object> tokenUser(StubServer server, JSONObject body) {
		String token = data(body).optString("refresh_token", null);
		Map<String, Object> user = token == null ? null : server.userByToken(token);
		return user != null ? user : user(server, body);
	}

	/** New access and refresh tokens for the user, with the log-in reply's fields. */
	public static JSONObject loginReply(StubServer server, Map<String, Object> user) throws Exception {
		String id = str(user, "user_id");
		String access = "a" + java.util.UUID.randomUUID();
		String refresh = "r" + java.util.UUID.randomUUID();
		server.tokens.put(access, id);
		server.tokens.put(refresh, id);
		user.put("access_token", access);
		long now = System.currentTimeMillis();
		JSONObject reply = status(1);
		reply.put("access_token", access);
		reply.put("expires_in", String.valueOf(now + TOKEN_LIFETIME));
		reply.put("refresh_token", refresh);
		reply.put("re_expires_in", now + 30L * 86400000L);
		reply.put("user_id", Long.parseLong(id));
		reply.put("user_nick", str(user, "petname"));
		reply.put("petname", str(user, "petname"));
		reply.put("username", str(user, "username"));
		reply.put("type", num(user, "type"));
		reply.put("isbindmobile", bound(user));
		reply.put("score", num(user, "score"));
		return reply;
	}

	/** funid 1: log in by name; a new name registers, a taken name with another password is -21. */
	static Object loginByName(StubServer server, JSONObject body) throws Exception {
		JSONObject data = data(body);
		String name = data.optString("username");
		String password = data.optString("password");
		if (name.length() == 0) {
			if (!"goaccount".equals(password)) {
				return status(-12);
			}
			return loginReply(server, newUser(server, "", password, null));
		}
		Map<String, Object> user = server.findUser("username", name);
		if (user == null) {
			user = newUser(server, name, password, null);
		} else if (!password.equals(user.get("password"))) {
			return status(-21);
		}
		return loginReply(server, user);
	}


	/** funid 5: new tokens for a refresh token; the old ones end. An unknown token is -2. */
	static Object refreshToken(StubServer server, JSONObject body) throws Exception {
		String token = data(body).optString("refresh_token", null);
		Map<String, Object> user = token == null || !token.startsWith("r") ? null : server.userByToken(token);
		if (user == null) {
			return status(-2);
		}
		server.tokens.remove(token);
		return loginReply(server, user);
	}



	static JSONObject userJson(Map<String, Object> user) throws Exception {
		JSONObject json = new JSONObject();
		json.put("pstatus", bound(user));
		json.put("isbindmobile", bound(user));
		json.put("petname", str(user, "petname"));
		json.put("username", str(user, "username"));
		json.put("sex", num(user, "sex"));
		json.put("birthday", str(user, "birthday"));
		json.put("constellation", num(user, "constellation"));
		json.put("portraiturl", str(user, "portraiturl"));
		json.put("coin", coins(user));
		json.put("score", num(user, "score"));
		json.put("smess", "");
		json.put("emess", "");
		return json;
	}

	/** funid 8: the header token's user state. */
	static Object userState(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = user(server, body);
		if (user == null) {
			return status(-2);
		}
		JSONObject reply = status(1);
		reply.put("user", userJson(user));
		return reply;
	}

	/** funid 13: the status page: the user and one (empty) group of entries. */
	static Object notice(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = user(server, body);
		if (user == null) {
			return status(-2);
		}
		JSONObject reply = status(1);
		JSONObject info = userJson(user);
		// the first status a user hears after logging in marks the first log-in (its gold dialog)
		info.put("isfirstlogin", user.put("noticed", Boolean.TRUE) == null ? 1 : 0);
		reply.put("user", info);
		reply.put("gores2", new JSONArray().put(new JSONObject().put("items", new JSONArray())));
		return reply;
	}



	/** funid 20: checks the user's password. */
	static Object checkPassword(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = tokenUser(server, body);
		if (user == null) {
			return status(-2);
		}
		return status(data(body).optString("password").equals(user.get("password")) ? 1 : -20);
	}




	/** The Weibo authorize page: a redirect to redirect_uri carrying a new code. */
	static Object authorize(StubServer server, StubServer.Request request) throws Exception {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		server.smsCodes.put("oauth:" + code, code);
		String target = request.query.get("redirect_uri") + "?code=" + code;
		request.exchange.getResponseHeaders().set("Location", target);
		StubServer.send(request.exchange, 302, "text/plain", new byte[0]);
		return StubServer.SENT;
	}

	/** funid 28: log in with a Weibo OAuth code this server gave (-1 unknown code). */
	static Object oauthLogin(StubServer server, JSONObject body) throws Exception {
		String code = data(body).optString("code");
		if (server.smsCodes.remove("oauth:" + code) == null) {
			return status(-1);
		}
		String name = "weibo_" + code;
		Map<String, Object> user = server.findUser("username", name);
		return loginReply(server, user != null ? user : newUser(server, name, "", null));
	}

	/** funid 29: profile fields (sex, birthday and constellation, or petname: -26 when taken). */
	static Object updateProfile(StubServer server, JSONObject body) throws Exception {
		Map<String, Object> user = tokenUser(server, body);
		if (user == null) {
			return status(-2);
		}
		JSONObject data = data(body);
		if (data.has("petname")) {
			Map<String, Object> other = server.findUser("petname", data.optString("petname"));
			if (other != null && other != user) {
				return status(-26);
			}
			user.put("petname", data.optString("petname"));
		}
		if (data.has("sex")) {
			user.put("sex", data.optInt("sex"));
		}
		if (data.has("birthday")) {
			user.put("birthday", data.optString("birthday"));
			user.put("constellation", data.optInt("constellation"));
		}
		return status(1);
	}

	/**
	 * funid 30: registers the phone with its SMS code (-17 wrong code, -10 phone taken); the
	 * requesting user (a guest) becomes the account, else a new one is made.
	 */
	static Object registerByPhone(StubServer server, JSONObject body) throws Exception {
		JSONObject data = data(body);
		String phone = phone(data.optString("phone"));
		if (!codeMatches(server, phone, data.optString("code"))) {
			return status(WRONG_CODE);
		}
		if (server.findUser("phone", phone) != null) {
			return status(-10);
		}
		Map<String, Object> user = tokenUser(server, body);
		if (user == null) {
			user = newUser(server, "", "", phone);
		}
		user.put("phone", phone);
		user.put("password", data.optString("password"));
		user.put("petname", data.optString("username", phone).length() > 0 ? data.optString("username") : phone);
		user.put("isbindmobile", 1);
		server.smsCodes.remove(phone);
		return loginReply(server, user);
	}
}
