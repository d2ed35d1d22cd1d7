package com.evrotia.gohua.home.task.request;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装发往任务服务器的请求体（json），并以 POST 发送
 */
final class RequestBuilder {

	private static final int TIMEOUT = 15000;

	RequestBuilder() {
	}

	/** 公共部分：用户id与包名 */
	private JSONObject head(Context context, long godId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("godid", godId);
			if (context != null) {
				obj.put("pkgname", context.getPackageName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private static String put(JSONObject obj, String key, Object value) {
		try {
			obj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	final String buildTaskRequest(Context context, long godId, TaskRequestParams params) {
		JSONObject obj = head(context, godId);
		put(obj, "taskid", params.taskId);
		put(obj, "price", params.price == null ? 0 : params.price.doubleValue());
		put(obj, "entrid", params.entrid);
		put(obj, "etype", params.eType);
		put(obj, "opid", params.opId);
		put(obj, "parentid", params.parentId);
		put(obj, "goodid", params.goodId);
		return put(obj, "rewardside", params.rewardSide);
	}

	final String buildRewardListRequest(Context context, long godId) {
		return head(context, godId).toString();
	}

	final String buildRewardDetailRequest(Context context, long godId, TaskRequestParams params) {
		return put(head(context, godId), "reqpage", params.reqPage);
	}

	final String buildInviteRequest(Context context, long godId) {
		return head(context, godId).toString();
	}

	final String buildSubmitRequest(Context context, long godId, String code) {
		return put(head(context, godId), "invitecode", code);
	}

	final String buildAcceptRequest(Context context, long godId) {
		return head(context, godId).toString();
	}

	final String buildTaskStatusRequest(Context context, long godId) {
		return head(context, godId).toString();
	}

	final String buildInviteCodeRequest(Context context, long godId) {
		return head(context, godId).toString();
	}

	final String buildAccountRequest(Context context, long godId) {
		return head(context, godId).toString();
	}

	final String buildNoticeRequest(Context context) {
		return head(context, 0).toString();
	}

	final String buildTaskIdRequest(Context context, int taskId, long godId) {
		return put(head(context, godId), "taskid", taskId);
	}

	final String buildTaskIdSubmitRequest(Context context, long godId, int taskId) {
		return put(head(context, godId), "taskid", taskId);
	}

	final String buildMidRequest(Context context, String mid, long godId) {
		return put(head(context, godId), "mid", mid);
	}

	final String buildDefaultRequest(Context context, TaskRequestParams params, long godId) {
		JSONObject obj = head(context, godId);
		put(obj, "entrid", params.entrid);
		put(obj, "lasttaskid", params.lastTaskId);
		put(obj, "slide", params.slide);
		return put(obj, "reqpage", params.reqPage);
	}

	/**
	 * 以 POST 发送请求体，返回应答文本；失败时返回 null
	 */
	final String sendRequest(String url, String postMsg) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write((postMsg == null ? "" : postMsg).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buffer.write(b, 0, n);
			}
			in.close();
			return new String(buffer.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
