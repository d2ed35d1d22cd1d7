/*
 * Holds a payment order created with a product id and a coin amount and completed through setters.
 * toJson writes only appkey, pid, type, pay_mode, coin and pname, so quantity, orderId, secret and
 * state stay on the object but are not in that JSON.
 */
package com.sytadex.go.account.data;

import com.go.util.CommonUtil;

import org.json.JSONObject;

public final class PayOrder {
	private String productId;
	private int coin;
	private int quantity;
	private String orderId;

	private int payType;
	private String appKey;
	/**
	 * Stays 0 unless setPayMode is called, and that value is what toJson sends as pay_mode.
	 */
	private int payMode = 0;
	private String secret;
	private String packageName;

	public PayOrder(String pId, int coin) {
		this.productId = pId;
		this.coin = coin;
	}

	public int getPayMode() {
		return payMode;
	}

	public void setAppKey(String appkey) {
		appKey = appkey;
	}

	public void setPayMode(int type) {
		payMode = type;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getProductId() {
		return productId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getOrderId() {
		return orderId;
	}

	private int state;

	public int getState() {
		return state;
	}

	/**
	 * Builds a fresh JSONObject on each call; pay_mode comes from payMode and type comes from
	 * payType.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		CommonUtil.putJson(json, "appkey", appKey);
		CommonUtil.putJson(json, "pid", productId);
		CommonUtil.putJson(json, "type", payType);
		CommonUtil.putJson(json, "pay_mode", payMode);
		CommonUtil.putJson(json, "coin", coin);
		CommonUtil.putJson(json, "pname", packageName);
		return json;
	}
}
