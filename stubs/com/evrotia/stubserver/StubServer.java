package com.evrotia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * STAND-IN, not the product's server: a small working server for the app's own servers
 * (http://{service,api,tasks,feedback,download,shop,store,account,...}.example/...), which cannot be
 * had here. It listens on a free loopback port; {@link #start()} points the app at it through the
 * JVM's proxy settings (http.proxyHost / http.proxyPort), which java.net.HttpURLConnection honours,
 * so the app keeps its own addresses. {@link #stop()} clears them again.
 *
 * State lives in memory in the public fields below (users, tokens, SMS codes, tasks, products,
 * notices, orders, reward records, feedback, statistics lines, files) and replies are made from it.
 * The first tasks, products and notices come from stubdata.json beside this file.
 *
 * Each area answers its own requests in its own class in this package that implements {@link Api}
 * and is named in {@link #APIS}; every request is offered to them in that order until one answers
 * (a non-null reply). A missing class is passed over.
 */
public final class StubServer {

	/** One area's request handling. */
	public interface Api {
		/**
		 * @return null when the request is not this area's; a String (sent as JSON when it starts
		 *         with { or [, else as text), a byte[] (sent as a file), or {@link #SENT} when the
		 *         Api wrote the reply itself through {@link Request#exchange}.
		 */
		Object handle(StubServer server, Request request) throws Exception;
	}

	public static final Object SENT = new Object();

	static final String[] APIS = {"AccountApi", "TaskApi", "StoreApi", "FeedbackApi", "StatsApi", "FileApi"};

	private static StubServer current;

	public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<String, Map<String, Object>>();
	/** access or refresh token -> user id */
	public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** phone (or e-mail) -> the last code this server "sent" to it */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	public final List<JSONObject> tasks = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> products = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> notices = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> rewards = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<String> stats = Collections.synchronizedList(new ArrayList<String>());
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** every request seen, as "host path?query", for tests that check what the app sent */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	private final List<Api> apis = new ArrayList<Api>();
	private HttpServer http;

	public static synchronized StubServer start() throws Exception {
		if (current != null) {
			return current;
		}
		StubServer server = new StubServer();
		server.load();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.http.createContext("/", new Handler(server));
		server.http.setExecutor(Executors.newCachedThreadPool());
		server.http.start();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		current = server;
		return server;
	}

	public static synchronized StubServer get() {
		return current;
	}

	public static synchronized void stop() {
		if (current != null) {
			current.http.stop(0);
			current = null;
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	private void load() throws Exception {
		InputStream in = StubServer.class.getResourceAsStream("stubdata.json");
		JSONObject data = new JSONObject(new String(readAll(in), "UTF-8"));
		in.close();
		addAll(tasks, data.optJSONArray("tasks"));
		addAll(products, data.optJSONArray("products"));
		addAll(notices, data.optJSONArray("notices"));
		for (String name : APIS) {
			try {
				apis.add((Api) Class.forName(StubServer.class.getPackage().getName() + "." + name).newInstance());
			} catch (ClassNotFoundException e) {
				// that area has no server side yet
			}
		}
	}

	private static void addAll(List<JSONObject> list, JSONArray array) throws Exception {
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
	}

	/** The user that a token (access or refresh) belongs to, or null. */
	public Map<String, Object> userByToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	/** The first user whose field has the value, or null. */
	public Map<String, Object> findUser(String field, Object value) {
		for (Map<String, Object> user : users.values()) {
			if (value != null && value.equals(user.get(field))) {
				return user;
			}
		}
		return null;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** One request as the app sent it. */
	public static final class Request {
		public final HttpExchange exchange;
		public final String method;
		public final String host;
		public final String path;
		public final Map<String, String> query;
		public final byte[] body;
		private Map<String, String> form;

		Request(HttpExchange exchange) throws Exception {
			this.exchange = exchange;
			method = exchange.getRequestMethod();
			URI uri = exchange.getRequestURI();
			String h = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceFirst(":\\d+$", "");
			path = uri.getPath();
			query = parse(uri.getRawQuery());
			body = readAll(exchange.getRequestBody());
		}

		public String text() {
			try {
				return new String(body, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}

		/** The body parsed as JSON, or an empty object when it is not JSON. */
		public JSONObject json() {
			try {
				return new JSONObject(text());
			} catch (Exception e) {
				return new JSONObject();
			}
		}

		/** The body parsed as a URL-encoded form. */
		public Map<String, String> form() {
			if (form == null) {
				form = parse(text());
			}
			return form;
		}

		/** A value from the query, else the form body, else the JSON body. */
		public String param(String name) {
			if (query.containsKey(name)) {
				return query.get(name);
			}
			if (form().containsKey(name)) {
				return form().get(name);
			}
			JSONObject json = json();
			return json.has(name) ? json.optString(name) : null;
		}

		public int funid() {
			String f = param("funid");
			try {
				return f == null ? -1 : Integer.parseInt(f.trim());
			} catch (NumberFormatException e) {
				return -1;
			}
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		private static Map<String, String> parse(String raw) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			if (raw == null || raw.length() == 0 || raw.startsWith("{")) {
				return map;
			}
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				try {
					String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
					map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (Exception e) {
					// a malformed pair is left out
				}
			}
			return map;
		}
	}

	private static final class Handler implements HttpHandler {
		private final StubServer server;

		Handler(StubServer server) {
			this.server = server;
		}

		@Override
		public void handle(HttpExchange exchange) {
			try {
				Request request = new Request(exchange);
				server.log.add(request.host + " " + exchange.getRequestURI().getRawPath()
						+ (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()));
				Object reply = null;
				for (Api api : server.apis) {
					reply = api.handle(server, request);
					if (reply != null) {
						break;
					}
				}
				if (reply == SENT) {
					return;
				}
				if (reply == null) {
					send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				} else if (reply instanceof byte[]) {
					send(exchange, 200, "application/octet-stream", (byte[]) reply);
				} else {
					String text = reply.toString();
					String type = text.startsWith("{") || text.startsWith("[") ? "application/json" : "text/plain";
					send(exchange, 200, type + "; charset=utf-8", text.getBytes("UTF-8"));
				}
			} catch (Exception e) {
				try {
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				} catch (Exception ignored) {
					// the connection is gone
				}
			} finally {
				exchange.close();
			}
		}
	}

	public static void send(HttpExchange exchange, int code, String type, byte[] data) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
