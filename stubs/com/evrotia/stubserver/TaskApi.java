package com.evrotia.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN, not the product's server: the home app's side of the stub server (tasks and their
 * images, rewards, balances, reward records, invite codes, notices, messages and their web pages),
 * answering the app's "common?funid=N" requests on service/api/tasks.example from the server's
 * state. The request body is the JSON that home.task.request.RequestBuilder builds (godid plus the
 * action's fields); every reply carries {"result":{"status":1}} when it succeeds.
 *
 * A user is the "godid" of the request. Every amount paid or spent is one entry of
 * {@link StubServer#rewards}: {godid, taskid, name, price, rtype, time}; a user's balance (overcoin)
 * is the sum of his entries, totalEarn the sum of the positive ones; for a signed-in user (one of
 * {@link StubServer#users}) every payment is also added to his "overcoin", which is then the balance
 * (the store's orders spend it). rtype: 1 left swipe, 2 unlock, 3 invite, 4 task.
 */
public final class TaskApi implements StubServer.Api {

	/** reward of one profile field (funid 21), in yuan */
	public static final double PROFILE_PRICE = 0.1;
	public static final double INVITE_PRICE = 1.0;
	public static final double BE_INVITED_PRICE = 0.5;
	static final int PAGE_SIZE = 10;

	/** messages for users (funid 18/19): {id, godid ("" for all), message}; read ones are removed */
	public final List<JSONObject> messages = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** invite code -> godid, and godid -> code */
	final Map<String, String> inviteOwners = new ConcurrentHashMap<String, String>();
	final Map<String, String> inviteCodes = new ConcurrentHashMap<String, String>();
	/** godids that have used an invite code */
	final Map<String, String> invited = new ConcurrentHashMap<String, String>();

	private static TaskApi current;

	public TaskApi() {
		current = this;
	}

	/** The TaskApi of the running server (for tests that add messages). */
	public static TaskApi get() {
		return current;
	}

	@Override
	public Object handle(StubServer server, StubServer.Request request) throws Exception {
		String host = request.host;
		if (!host.equals("service.example") && !host.equals("api.example") && !host.equals("tasks.example")) {
			if (host.equals("download.example") && isTaskImage(server, "http://" + host + request.path)) {
				return image(server, request);
			}
			return null;
		}
		if (request.path.endsWith(".do")) {
			return page(server, request);
		}
		if (!request.path.endsWith("/common")) {
			return null;
		}
		String godid = request.param("godid");
		godid = godid == null ? "0" : godid;
		switch (request.funid()) {
		case 11:
			return tasks(server, request);
		case 12:
			return submitTask(server, godid, request, false);
		case 24:
			return submitTask(server, godid, request, true);
		case 13:
			return rewardRecords(server, godid, request);
		case 14:
			return rewardTotals(server, godid);
		case 15:
			return inviteCode(godid);
		case 16:
			return balance(server, godid);
		case 17:
			return useInviteCode(server, godid, request.param("invitecode"));
		case 18:
			return nextMessage(godid);
		case 19:
			return readMessage(request.param("mid"));
		case 21:
			return profileReward(server, godid);
		case 22:
			return realPrice(server, request);
		case 23:
			return ok();
		case 99:
			return notices(server);
		default:
			return null;
		}
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("result", new JSONObject().put("status", 1));
	}

	static JSONObject fail() throws Exception {
		return new JSONObject().put("result", new JSONObject().put("status", 0));
	}

	/** A task or child task of the data by its id, or null. */
	static JSONObject findTask(StubServer server, int taskId) {
		synchronized (server.tasks) {
			for (JSONObject task : server.tasks) {
				if (task.optInt("taskid") == taskId) {
					return task;
				}
				JSONArray children = task.optJSONArray("childtasks");
				for (int i = 0; children != null && i < children.length(); i++) {
					if (children.optJSONObject(i).optInt("taskid") == taskId) {
						return children.optJSONObject(i);
					}
				}
			}
		}
		return null;
	}

	/** funid 11: entrid 1 grouped by type name, entrid 2 as an update, entrid 3 one list. */
	private Object tasks(StubServer server, StubServer.Request request) throws Exception {
		int entrid = parseInt(request.param("entrid"), 1);
		List<String> typeNames = new ArrayList<String>();
		JSONArray all = new JSONArray();
		synchronized (server.tasks) {
			for (JSONObject task : server.tasks) {
				all.put(task);
				String typeName = task.optString("typename", "");
				if (!typeNames.contains(typeName)) {
					typeNames.add(typeName);
				}
			}
		}
		JSONObject reply = ok();
		JSONObject data = new JSONObject();
		if (entrid == 1) {
			JSONArray typeData = new JSONArray();
			for (String typeName : typeNames) {
				JSONArray list = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					if (typeName.equals(all.getJSONObject(i).optString("typename", ""))) {
						list.put(all.getJSONObject(i));
					}
				}
				typeData.put(new JSONObject().put("typename", typeName).put("taskdata", list));
			}
			data.put("typedata", typeData);
		} else if (entrid == 3) {
			reply.put("reqinter", 30);
			data.put("typename", typeNames.isEmpty() ? "" : typeNames.get(0)).put("taskdata", all);
		} else {
			JSONArray seq = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				seq.put(all.getJSONObject(i).optInt("taskid"));
			}
			data.put("typename", typeNames.isEmpty() ? "" : typeNames.get(0)).put("adddata", all)
					.put("updatedata", new JSONArray()).put("deletedata", new JSONArray()).put("taskseq", seq)
					.put("exceedlimit", false).put("isclean", false).put("mark", all.length()).put("reqinter", 3);
		}
		return reply.put("data", data);
	}

	/** funid 12 (a task, paid once per user) and 24 (an unlock, paid the task's real price as funid 22 serves it). */
	private Object submitTask(StubServer server, String godid, StubServer.Request request, boolean unlock)
			throws Exception {
		int taskId = parseInt(request.param("taskid"), 0);
		JSONObject reply = ok();
		JSONObject task = findTask(server, taskId);
		if (task == null) {
			return reply.put("tstatus", 4).put("overcoin", balance(server, godid, false));
		}
		if (unlock) {
			pay(server, godid, taskId, "unlock", task.optDouble("rprice", task.optDouble("price", 0)), 2);
			return reply.put("tstatus", 1).put("overcoin", balance(server, godid, false));
		}
		if (paid(server, godid, taskId)) {
			return reply.put("tstatus", 2).put("overcoin", balance(server, godid, false));
		}
		int rtype = parseInt(request.param("etype"), 4) == 1 ? 1 : 4;
		pay(server, godid, taskId, task.optString("name", ""), task.optDouble("price", 0), rtype);
		return reply.put("tstatus", 1).put("overcoin", balance(server, godid, false));
	}

	/** funid 21: the profile rewards (sex, birthday), at most two per user. */
	private Object profileReward(StubServer server, String godid) throws Exception {
		int count = 0;
		synchronized (server.rewards) {
			for (JSONObject r : server.rewards) {
				if (godid.equals(r.optString("godid")) && r.optInt("taskid") == -21) {
					count++;
				}
			}
		}
		if (count >= 2) {
			return fail();
		}
		pay(server, godid, -21, "profile", PROFILE_PRICE, 4);
		return ok();
	}

	static boolean paid(StubServer server, String godid, int taskId) {
		synchronized (server.rewards) {
			for (JSONObject r : server.rewards) {
				if (godid.equals(r.optString("godid")) && r.optInt("taskid") == taskId && r.optDouble("price", 0) > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/** Records one payment (a negative price is a spending) into the user's balance. */
	public static void pay(StubServer server, String godid, int taskId, String name, double price, int rtype)
			throws Exception {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		server.rewards.add(new JSONObject().put("godid", godid).put("taskid", taskId).put("name", name)
				.put("price", price).put("rtype", rtype).put("time", time));
		Map<String, Object> user = server.users.get(godid);
		if (user != null) {
			synchronized (server) {
				Object old = user.get("overcoin");
				user.put("overcoin", (old instanceof Number ? ((Number) old).doubleValue() : 0) + price);
			}
		}
	}

	/** The user's balance (all entries) or total earned (positive entries only). */
	public static double balance(StubServer server, String godid, boolean earnedOnly) {
		Map<String, Object> user = server.users.get(godid);
		if (!earnedOnly && user != null && user.get("overcoin") instanceof Number) {
			// a signed-in user's balance is the account's, which the store's orders also spend
			return Math.round(((Number) user.get("overcoin")).doubleValue() * 100) / 100.0;
		}
		double sum = 0;
		synchronized (server.rewards) {
			for (JSONObject r : server.rewards) {
				double price = r.optDouble("price", 0);
				if (godid.equals(r.optString("godid")) && (!earnedOnly || price > 0)) {
					sum += price;
				}
			}
		}
		return Math.round(sum * 100) / 100.0;
	}

	/** funid 16: overcoin, totalEarn, todayEarn */
	private Object balance(StubServer server, String godid) throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		double todayEarn = 0;
		synchronized (server.rewards) {
			for (JSONObject r : server.rewards) {
				if (godid.equals(r.optString("godid")) && r.optDouble("price", 0) > 0
						&& r.optString("time").startsWith(today)) {
					todayEarn += r.optDouble("price", 0);
				}
			}
		}
		return ok().put("data", new JSONObject().put("overcoin", balance(server, godid, false))
				.put("totalEarn", balance(server, godid, true)).put("todayEarn", Math.round(todayEarn * 100) / 100.0));
	}

	/** funid 13: the user's earnings, newest first, page by page (reqpage from 1; ispaging 1 while more follow). */
	private Object rewardRecords(StubServer server, String godid, StubServer.Request request) throws Exception {
		int page = Math.max(1, parseInt(request.param("reqpage"), 1));
		List<JSONObject> mine = new ArrayList<JSONObject>();
		synchronized (server.rewards) {
			for (JSONObject r : server.rewards) {
				if (godid.equals(r.optString("godid")) && r.optDouble("price", 0) > 0) {
					mine.add(0, r);
				}
			}
		}
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < mine.size() && i < page * PAGE_SIZE; i++) {
			JSONObject r = mine.get(i);
			data.put(new JSONObject().put("name", r.optString("name")).put("time", r.optString("time"))
					.put("price", r.optDouble("price")));
		}
		return ok().put("data", data).put("ispaging", page * PAGE_SIZE < mine.size() ? 1 : 0);
	}

	/** funid 14: the four totals (1 left swipe, 2 unlock, 3 invite, 4 task). */
	private Object rewardTotals(StubServer server, String godid) throws Exception {
		double[] sums = new double[5];
		synchronized (server.rewards) {
			for (JSONObject r : server.rewards) {
				int type = r.optInt("rtype");
				if (godid.equals(r.optString("godid")) && type >= 1 && type <= 4 && r.optDouble("price", 0) > 0) {
					sums[type] += r.optDouble("price");
				}
			}
		}
		JSONArray data = new JSONArray();
		for (int type = 1; type <= 4; type++) {
			data.put(new JSONObject().put("rewardtype", type).put("price", Math.round(sums[type] * 100) / 100.0));
		}
		return ok().put("data", data);
	}

	/** funid 15: the user's own invite code (made on first request). */
	private synchronized Object inviteCode(String godid) throws Exception {
		String code = inviteCodes.get(godid);
		if (code == null) {
			code = "GH" + (1000 + inviteCodes.size()) + Math.abs(godid.hashCode() % 100);
			inviteCodes.put(godid, code);
			inviteOwners.put(code, godid);
		}
		return ok().put("code", code).put("invitePrice", INVITE_PRICE).put("beInvitedPrice", BE_INVITED_PRICE);
	}

	/** funid 17: a new user enters a friend's code; both are paid once (tstatus 1), else tstatus 2. */
	private synchronized Object useInviteCode(StubServer server, String godid, String code) throws Exception {
		String owner = code == null ? null : inviteOwners.get(code.trim());
		if (owner == null || owner.equals(godid) || invited.containsKey(godid)) {
			return ok().put("tstatus", 2).put("overcoin", balance(server, godid, false));
		}
		invited.put(godid, owner);
		pay(server, godid, -17, "invited", BE_INVITED_PRICE, 3);
		pay(server, owner, -17, "invite", INVITE_PRICE, 3);
		return ok().put("tstatus", 1).put("overcoin", balance(server, godid, false));
	}

	/** funid 18: the first unread message for the user (top-level status 1), else status 0. */
	private Object nextMessage(String godid) throws Exception {
		synchronized (messages) {
			for (JSONObject m : messages) {
				String to = m.optString("godid", "");
				if (to.length() == 0 || to.equals(godid)) {
					return ok().put("status", 1).put("data",
							new JSONObject().put("id", m.optString("id")).put("message", m.optString("message")));
				}
			}
		}
		return ok().put("status", 0);
	}

	/** funid 19: the message with this id is read. */
	private Object readMessage(String mid) throws Exception {
		synchronized (messages) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).optString("id").equals(mid)) {
					messages.remove(i);
					break;
				}
			}
		}
		return ok();
	}

	/** funid 22: a task's real price. */
	private Object realPrice(StubServer server, StubServer.Request request) throws Exception {
		JSONObject task = findTask(server, parseInt(request.param("taskid"), 0));
		if (task == null) {
			return fail();
		}
		return ok().put("data", new JSONObject().put("taskid", task.optInt("taskid"))
				.put("rprice", task.optDouble("rprice", task.optDouble("price", 0))));
	}

	/** funid 99: the notices. */
	private Object notices(StubServer server) throws Exception {
		JSONArray values = new JSONArray();
		synchronized (server.notices) {
			for (JSONObject n : server.notices) {
				values.put(new JSONObject().put("id", n.optInt("id")).put("title", n.optString("title"))
						.put("type", n.optInt("type")));
			}
		}
		return ok().put("values", values);
	}

	/** The web pages: a task (taskwebview funid 1), a notice (webview funid 9), the invite page (funid 10). */
	private Object page(StubServer server, StubServer.Request request) throws Exception {
		String title;
		String body;
		if (request.path.endsWith("/taskwebview.do")) {
			JSONObject task = findTask(server, parseInt(request.param("taskid"), 0));
			if (task == null) {
				return null;
			}
			title = task.optString("name");
			body = task.optString("description") + " (" + request.param("taskprice") + ")";
		} else if (request.path.endsWith("/webview.do") && request.funid() == 9) {
			JSONObject notice = null;
			int id = parseInt(request.param("noticeid"), -1);
			synchronized (server.notices) {
				for (JSONObject n : server.notices) {
					if (n.optInt("id") == id || (notice == null && id < 0)) {
						notice = n;
					}
				}
			}
			if (notice == null) {
				return null;
			}
			title = notice.optString("title");
			body = notice.optString("content", notice.optString("title"));
		} else if (request.path.endsWith("/invitewebview.do")) {
			title = "Invitation";
			body = "Invite code " + request.param("invitecode");
		} else {
			return null;
		}
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body
				+ "</p></body></html>";
	}

	/** Whether the url is an image of a task of the data (img, icon, app_img, shareimg). */
	static boolean isTaskImage(StubServer server, String url) {
		synchronized (server.tasks) {
			for (JSONObject task : server.tasks) {
				if (url.equals(task.optString("img")) || url.equals(task.optString("icon"))
						|| url.equals(task.optString("app_img")) || url.equals(task.optString("shareimg"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** A task image: a small PNG of one colour, made from the path. */
	private Object image(StubServer server, StubServer.Request request) throws Exception {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (request.path.hashCode() & 0xbfbfbf);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static int parseInt(String value, int fallback) {
		try {
			return value == null ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
