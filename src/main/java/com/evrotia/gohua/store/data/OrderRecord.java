package com.evrotia.gohua.store.data;

import java.io.Serializable;

/**
 * One order of the user, as the order list reply and tb_order_record hold it.
 */
public final class OrderRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	public int orderId;
	public int goodsId;
	public String goodsName = "";
	public String previewImage = "";
	public String createTime = "";
	/** 10 done, 1 in progress, 0 failed */
	public int orderStatus;
	public int totalNum;
	public String amount = "";
	public String classifyDisplay = "";
}
