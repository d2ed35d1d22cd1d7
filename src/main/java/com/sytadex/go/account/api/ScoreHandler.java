/*
 * Stores the "total_score" field in the ScoreRecord given at construction, then passes that record
 * and the status to the listener under request ID 0 and type 31.
 */
package com.sytadex.go.account.api;

import com.sytadex.go.account.data.ScoreRecord;

import org.json.JSONObject;

/**
 * @Title: ScoreHandler.java
 * @Description: 积分相关
 */
final class ScoreHandler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;
    final ScoreRecord score;

    ScoreHandler(AccountApi api, ResultCallback callBack, ScoreRecord score) {

        owner = api;
        listener = callBack;
        this.score = score;
    }

    /**
     * 获取返回的数据：积分
     */
    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null) {

            // -1 is stored unless the status is 1 and a response exists; a missing field then
            // stores 0.
            int score2 = -1;
            if (resState == 1 && jsonObject != null) {

                score2 = jsonObject.optInt("total_score");
            }
            score.setScore(score2);
            listener.onResult(0, 31, resState, score, null);

        }
    }
}
