package com.evrotia.gohua.home.task.data;

import java.io.Serializable;

/**
 * <br>类描述:一条任务（tb_task 的一行，见 TaskDataHelper.cursorToTask）
 */
public final class TaskInfo implements Serializable {
	public int taskType;// 任务分类
	public int taskId;
	public int taskStatus;// 任务状态
	public String name = "";// 任务名称
	public String description = "";// 任务描述
	public double price;// 任务价格
	public double realPrice;
	public long updateTime;
	public int showTimes;
	public int advType;
	public int goodId;
	/** 任务来源（领取人）的 GO id，提交奖励时作 godId */
	public long sourceId;
	public int fatherId = -1;
	public int entryId;
	public String typeName = "";
	public Operation operation = new Operation();
	public ShareInfo shareInfo = new ShareInfo();
	public PromotionPlan promotionPlan = new PromotionPlan();
	public GameInfo gameInfo = new GameInfo();
	public StatInfo statInfo = new StatInfo();
	/** 列表中的分组标题行为 -10000 */
	public int itemType;

	/** 任务的操作：op 为操作类型 */
	public static final class Operation implements Serializable {
		public int op;
		public String opUnit;
		public String opValue;
	}

	/** advtype 1：分享 */
	public static final class ShareInfo implements Serializable {
		public String img;
		public String imgDownload;
		public String shareImg;
		public String shareText;
		public String shareUrl;
	}

	/** advtype 2：推广计划 */
	public static final class PromotionPlan implements Serializable {
		public String img;
		public String imgDownload;
		public String url;
	}

	/** advtype 3：应用 */
	public static final class GameInfo implements Serializable {
		public String appName;
		public String author;
		public String appDescription;
		public String downUrl;
		public String explanation;
		public String icon;
		public String appImg;
		public String imgDownload;
		public String packageName;
		public String previewImg;
		public int installState;
		public String mapId;
	}

	/** 统计用的对象id与分类 */
	public static final class StatInfo implements Serializable {
		public String objectId = "";
		public String tabId = "";
	}

	@Override
	public final String toString() {
		return "TaskInfo [taskId=" + taskId + ", taskType=" + taskType + ", taskStatus=" + taskStatus
				+ ", name=" + name + ", price=" + price + ", op=" + operation.op + ", advType=" + advType
				+ ", entryId=" + entryId + ", fatherId=" + fatherId + "]";
	}
}
