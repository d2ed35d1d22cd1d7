package com.evrotia.gohua.store.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests of the store: the product and order list bodies (URL-encoded forms) and the HTTP calls.
 */
public final class ApiRequest {
	private static final int TIMEOUT = 15000;

	public ApiRequest() {
	}

	/** Body of a product list request: the tab and, when known, the user's token. */
	public static String buildProductParams(Context context, int tabId, String token) {
		StringBuilder sb = new StringBuilder();
		sb.append("tabid=").append(tabId);
		appendCommon(sb, context, token);
		return sb.toString();
	}

	/** Body of an order list request: the order tab, the channel and, when known, the token. */
	public static String buildOrderParams(Context context, int orderTabId, String token, int channelId) {
		StringBuilder sb = new StringBuilder();
		sb.append("tabid=").append(orderTabId);
		sb.append("&channelid=").append(channelId);
		appendCommon(sb, context, token);
		return sb.toString();
	}

	private static void appendCommon(StringBuilder sb, Context context, String token) {
		if (token != null) {
			sb.append("&token=").append(encode(token));
		}
		if (context != null) {
			sb.append("&pkgname=").append(encode(context.getPackageName()));
		}
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * POSTs params as a form to url and returns the reply text, or null when the request fails or
	 * the server answers other than 200.
	 */
	public static String fetch(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write((params == null ? "" : params).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(read(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** GETs url and returns its bytes, or null. */
	public byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return read(conn.getInputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static byte[] readFile(File file) {
		try {
			return read(new FileInputStream(file));
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
