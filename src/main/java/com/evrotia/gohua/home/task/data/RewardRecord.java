package com.evrotia.gohua.home.task.data;

import java.io.Serializable;

/**
 * 一条奖励记录（funid 13）：名称、时间、金额
 */
public final class RewardRecord implements Serializable {
	public String name = "";
	public String time = "";
	public double price;
}
