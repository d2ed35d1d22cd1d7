/*
 * Plain holder for one purchase record, filled field by field through setters; RecordPage creates
 * these from server JSON.
 */
package com.sytadex.go.account.data;

// 一条支付记录
public final class PurchaseRecord {
	private String productId;
	private String productName;
	private int orderType;
	/**
	 * Stored as formatted text; RecordPage writes it as "yyyy-MM-dd HH:mm:ss".
	 */
	private String time;
	private double fee;// 花费
	private int coin;
	private int overCoin;// 剩余
	private String type;
	/**
	 * RecordPage drops records whose status is 4.
	 */
	private int status;// 交易状态
	private int recordType;
	/**
	 * RecordPage writes "0" when the entry has no outdate and a formatted date otherwise.
	 */
	private String expireDate;// 过期时间
	private String appKey;

	public int getCoin() {
		return coin;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTime() {
		return time;
	}

	public void setRecordType(int type) {
		this.recordType = type;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getRecordType() {
		return recordType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProductName() {
		return productName;
	}

	public void setOverCoin(int overcoin) {
		this.overCoin = overcoin;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getOverCoin() {
		return overCoin;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public int getOrderType() {
		return orderType;
	}

	public String getExpireDate() {
		return expireDate;
	}
}
