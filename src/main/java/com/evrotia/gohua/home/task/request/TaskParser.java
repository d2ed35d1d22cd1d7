package com.evrotia.gohua.home.task.request;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.evrotia.gohua.home.task.data.RewardRecord;
import com.evrotia.gohua.home.task.data.TaskGroup;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.task.data.TaskRewardInfo;
import com.evrotia.gohua.home.task.data.TaskUris;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务器返回的任务、奖励数据；任务同时存入 tb_task
 */
final class TaskParser {

	/** tb_task 中按原样取自任务 json 的文本列 */
	private static final String[] TEXT_COLUMNS = { "opunit", "opvalue", "img", "shareimg", "sharetext",
			"shareurl", "url", "appname", "author", "app_description", "downurl", "explanation", "icon",
			"app_img", "packagename", "previewimg", "mapid" };

	TaskParser() {
	}

	/**
	 * 解析一个子任务（或单独的任务）并存入 tb_task，fatherId 为 -1 表示顶级任务
	 */
	final TaskInfo parseChildTask(ContentResolver resolver, JSONObject obj, int entrid, String typeName,
			int fatherId) {
		TaskInfo task = new TaskInfo();
		task.taskType = obj.optInt("tasktype", 1);
		task.taskId = obj.optInt("taskid");
		task.taskStatus = obj.optInt("taskstatus", 1);
		task.name = obj.optString("name", "");
		task.description = obj.optString("description", "");
		task.price = obj.optDouble("price", 0);
		task.realPrice = obj.optDouble("rprice", 0);
		task.updateTime = obj.optLong("updatetime", 0);
		task.operation.op = obj.optInt("op");
		task.operation.opUnit = obj.optString("opunit", "");
		task.operation.opValue = obj.optString("opvalue", "");
		task.advType = obj.optInt("advtype");
		task.goodId = obj.optInt("goodid");
		task.fatherId = fatherId;
		task.entryId = entrid;
		task.typeName = typeName;
		task.shareInfo.img = obj.optString("img", "");
		task.shareInfo.shareImg = obj.optString("shareimg", "");
		task.shareInfo.shareText = obj.optString("sharetext", "");
		task.shareInfo.shareUrl = obj.optString("shareurl", "");
		task.promotionPlan.img = task.shareInfo.img;
		task.promotionPlan.url = obj.optString("url", "");
		task.gameInfo.appName = obj.optString("appname", "");
		task.gameInfo.appDescription = obj.optString("app_description", "");
		task.gameInfo.downUrl = obj.optString("downurl", "");
		task.gameInfo.explanation = obj.optString("explanation", "");
		task.gameInfo.icon = obj.optString("icon", "");
		task.gameInfo.appImg = obj.optString("app_img", "");
		task.gameInfo.packageName = obj.optString("packagename", "");
		task.gameInfo.previewImg = obj.optString("previewimg", "");
		task.gameInfo.mapId = obj.optString("mapid", "");
		if (resolver != null) {
			ContentValues values = new ContentValues();
			values.put("taskid", task.taskId);
			values.put("entrid_id", entrid);
			values.put("tasktype", task.taskType);
			values.put("taskstatus", task.taskStatus);
			values.put("name", task.name);
			values.put("description", task.description);
			values.put("price", task.price);
			values.put("rprice", task.realPrice);
			values.put("updatetime", task.updateTime);
			values.put("op", task.operation.op);
			values.put("advtype", task.advType);
			values.put("goodid", task.goodId);
			values.put("father_id", fatherId);
			values.put("typename", typeName);
			for (String column : TEXT_COLUMNS) {
				values.put(column, obj.optString(column, ""));
			}
			// 更新的任务先删去旧行，插入时按 taskid + entrid_id 去重
			resolver.delete(TaskUris.taskUri, "taskid = ? AND entrid_id = ?",
					new String[] { String.valueOf(task.taskId), String.valueOf(entrid) });
			resolver.insert(TaskUris.taskUri, values);
		}
		return task;
	}

	/**
	 * 解析一个任务组（tasktype 2）：组本身作为顶级任务存入，其 childtasks 以组的 taskid 为 father_id
	 */
	final TaskGroup parseTask(ContentResolver resolver, JSONObject obj, int entrid, String typeName) {
		TaskInfo parent = parseChildTask(resolver, obj, entrid, typeName, -1);
		TaskGroup group = new TaskGroup();
		group.taskType = parent.taskType;
		group.taskId = parent.taskId;
		group.taskStatus = parent.taskStatus;
		group.name = parent.name;
		group.description = parent.description;
		group.price = parent.price;
		JSONArray children = obj.optJSONArray("childtasks");
		for (int i = 0; children != null && i < children.length(); i++) {
			JSONObject child = children.optJSONObject(i);
			if (child != null) {
				group.childTasks.add(parseChildTask(resolver, child, entrid, typeName, parent.taskId));
			}
		}
		if (group.childTasks.isEmpty()) {
			group.childTasks.add(parent);
		}
		return group;
	}

	final TaskRewardInfo parseRewardInfo(JSONObject obj) {
		TaskRewardInfo info = new TaskRewardInfo();
		info.rewardType = obj.optInt("rewardtype");
		info.price = obj.optDouble("price", 0);
		return info;
	}

	final RewardRecord parseRewardDetail(JSONObject obj) {
		RewardRecord record = new RewardRecord();
		record.name = obj.optString("name", "");
		record.time = obj.optString("time", "");
		record.price = obj.optDouble("price", 0);
		return record;
	}
}
