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
			return null;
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
}
