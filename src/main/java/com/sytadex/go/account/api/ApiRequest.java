package com.sytadex.go.account.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.go.util.CommonUtil;
import com.go.util.log.DebugLog;
import com.go.util.net.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * One request to the account server: a JSON body posted to {@link #SERVER_URL} with funid=N in
 * the query. The body holds the header under "phead" (left out in mode 0), the package name or
 * order id under "pkg" and the request's data under its key ("data" for {@link #send}). The
 * reply is handed to the listener on the main thread.
 */
public final class ApiRequest {
	/** The account server's address. */
	public static final String SERVER_URL = "http://account.example/account/api";

	/** Local errors reported in place of the server's status (see ErrorCodes). */
	static final int NETWORK_UNAVAILABLE = -1000;
	static final int CONNECT_FAILED = -1001;
	static final int SERVER_ERROR = -1002;

	private final Context context;
	private final String pkg;
	private RequestHeader header;

	public ApiRequest(Context context, String pkg) {
		this.context = context;
		this.pkg = pkg;
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	/** The user name and password of a log-in. */
	public void setParams(JSONObject params, String name, String password) {
		CommonUtil.putJson(params, "username", name);
		CommonUtil.putJson(params, "password", password);
	}

	public void send(int funid, JSONObject data, JsonResponseListener listener, int mode) {
		sendWithKey(funid, data, "data", listener, mode);
	}

	public void sendWithKey(final int funid, JSONObject data, String key, final JsonResponseListener listener, int mode) {
		final JSONObject body = new JSONObject();
		if (mode != 0 && header != null) {
			CommonUtil.putJson(body, "phead", header.toJson());
		}
		CommonUtil.putJson(body, "pkg", pkg);
		CommonUtil.putJson(body, key, data);
		if (!NetworkUtil.isNetworkAvailable(context)) {
			reply(listener, NETWORK_UNAVAILABLE, localError(NETWORK_UNAVAILABLE));
			return;
		}
		new Thread("account-request-" + funid) {
			@Override
			public void run() {
				post(funid, body, listener);
			}
		}.start();
	}

	private void post(int funid, JSONObject body, JsonResponseListener listener) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(SERVER_URL + "?funid=" + funid).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				reply(listener, SERVER_ERROR, localError(SERVER_ERROR));
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			in.close();
			String text = new String(bytes.toByteArray(), "UTF-8").trim();
			JSONObject json = text.length() == 0 ? null : new JSONObject(text);
			JSONObject result = json == null ? null : json.optJSONObject("result");
			reply(listener, result == null ? -6 : result.optInt("status"), json);
		} catch (Exception e) {
			DebugLog.logException(e);
			reply(listener, CONNECT_FAILED, localError(CONNECT_FAILED));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static JSONObject localError(int code) {
		JSONObject json = new JSONObject();
		CommonUtil.putJson(json, "localErro", code);
		return json;
	}

	private static void reply(final JsonResponseListener listener, final int code, final JSONObject json) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResponse(code, json);
			}
		});
	}
}
