package com.evrotia.gohua.home.task.data;

import java.io.Serializable;

/**
 * 一项奖励合计（funid 14）：rewardType 1 左滑、2 右滑解锁、3 邀请、4 任务
 */
public final class TaskRewardInfo implements Serializable {
	public int rewardType;
	public double price;
}
