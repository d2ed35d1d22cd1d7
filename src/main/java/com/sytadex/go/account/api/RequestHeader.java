package com.sytadex.go.account.api;

import com.go.util.CommonUtil;

import org.json.JSONObject;

/**
 * The header ("phead") sent with an account request.
 */
public final class RequestHeader {
	private String token;
	private String product;
	private String key;
	private int appId;
	private int type;
	private long userId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	JSONObject toJson() {
		JSONObject json = new JSONObject();
		CommonUtil.putJson(json, "token", token);
		CommonUtil.putJson(json, "product", product);
		CommonUtil.putJson(json, "key", key);
		CommonUtil.putJson(json, "appid", appId);
		CommonUtil.putJson(json, "type", type);
		CommonUtil.putJson(json, "userid", userId);
		return json;
	}
}
