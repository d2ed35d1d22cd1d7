/*
 * Serializes score, type and remark into a new JSONObject; type is 0 until resetType sets it to 1.
 */
package com.sytadex.go.account.data;

import com.go.util.CommonUtil;

import org.json.JSONObject;

public final class ScoreRecord {
	private int score;
	private int type;
	private String remark;

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void resetType() {
		type = 1;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		CommonUtil.putJson(json, "score", score);
		CommonUtil.putJson(json, "type", type);
		CommonUtil.putJson(json, "remark", remark);
		return json;
	}
}
