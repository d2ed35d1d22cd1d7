/*
 * Holds the fields for one task request. The fields are filled through chained setters and read
 * directly by TaskRequest and its builders, and the object can be serialized whole.
 */
package com.evrotia.gohua.home.task.request;

import java.io.Serializable;

/**
 * 用于封装发送到服务器的数据
 */
public final class TaskRequestParams implements Serializable {
	public TaskRequestParams() {
	}

	/**
	 * Defaults: source and rewardSide start at 1, url, inviteCode and mid at empty strings, and
	 * action at 20481, which TaskRequest sends through its default branch.
	 */
	public int source = 1;
	public int entrid;
	// 用户Id
	public long godId;
	// reward price
	public Double price;
	// request url
	public String url = "";
	// request action
	public int action = 20481;
	// 邀请码
	public String inviteCode = "";
	public String mid = "";
	// 页码
	public int reqPage;
	// side type
	public int rewardSide = 1;
	public int lastTaskId;
	/**
	 * typeId and parentId have no setters and are assigned directly.
	 */
	public int typeId;
	public int parentId;
	public int taskId;
	public int slide;
	public int eType;
	public int goodId;
	public int opId;

	/**
	 * Each setter assigns one field and returns this, so a request can be built in one chain, such
	 * as new TaskRequestParams().setUrl(u).setAction(a).
	 */
	public final TaskRequestParams setEntrid(final int entrid_) {
		entrid = entrid_;
		return this;
	}

	public final TaskRequestParams setGodId(final long godId_) {
		godId = godId_;
		return this;
	}

	public final TaskRequestParams setPrice(final Double price_) {
		price = price_;
		return this;
	}

	public final TaskRequestParams setUrl(final String url_) {
		url = url_;
		return this;
	}

	public final TaskRequestParams setAction(final int action_) {
		action = action_;
		return this;
	}

	public final TaskRequestParams setInviteCode(final String code) {
		inviteCode = code;
		return this;
	}

	public final TaskRequestParams setTaskId(final int taskId_) {
		taskId = taskId_;
		return this;
	}

	public final TaskRequestParams setMid(final String mid_) {
		mid = mid_;
		return this;
	}

	public final TaskRequestParams setLastTaskId(final int lastTaskId_) {
		lastTaskId = lastTaskId_;
		return this;
	}

	public final TaskRequestParams setEType(final int eType_) {
		eType = eType_;
		return this;
	}

	public final TaskRequestParams setReqPage(final int reqPage_) {
		reqPage = reqPage_;
		return this;
	}

	public final TaskRequestParams setGoodId(final int goodId_) {
		goodId = goodId_;
		return this;
	}

	public final TaskRequestParams setSlide(final int slide_) {
		slide = slide_;
		return this;
	}

	public final TaskRequestParams setOpId(final int opId_) {
		opId = opId_;
		return this;
	}

	public final TaskRequestParams setRewardSide(final int rewardSide_) {
		rewardSide = rewardSide_;
		return this;
	}

	/**
	 * Joins the fields into one line for logging, including typeId and parentId, which have no
	 * setters.
	 */
	@Override 
	public final String toString() {
		String sTmp = new String();

		sTmp = "mUrl= " + url + "," + "mEntrid=" + entrid + "," + "mGodId=" + godId + "," + "mAction=" + action + ","
				+ "mTaskid=" + taskId + "mLastTaskid=" + lastTaskId + "," + "mPrrice=" + price + "," + "mEtype="
				+ eType + "," + "mTypeid=" + typeId + "mReqpage=" + reqPage + "," + "mgoodid=" + goodId + ","
				+ "mSlide=" + slide + "," + "mopid= " + opId + "mRewardSide=" + rewardSide + "," + "mInviteCode="
				+ inviteCode + "," + "mMid=" + mid + "," + "mParentld=" + parentId;
		return sTmp;
	}

}
