/*
 * Runs one server request as a Runnable and turns the JSON reply into handler messages or stored
 * values. run() builds a request body with RequestBuilder according to requestParams.action, takes
 * a per-url lock from the image loader, checks connectivity, posts and parses the reply. Only a
 * result.status of 1 reaches the action-specific branches, and the failure paths end in
 * sendStatus. Task lists go through TaskParser and TaskDataHelper and are sent as 4099 messages,
 * while reward and account figures go to RewardManager and update flags to SettingData. The
 * handler, context and params are shared by every helper for the life of the instance.
 */
package com.evrotia.gohua.home.task.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.codec.NetworkUtils;
import com.evrotia.gohua.home.InviteResult;
import com.evrotia.gohua.home.StringPair;
import com.evrotia.gohua.home.TaskSpeedConfig;
import com.evrotia.gohua.home.bean.HomeItem;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.data.TaskGroup;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.task.data.TaskRewardInfo;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.store.loader.ImageLoaderEngine;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于进行网络请求以及对结果的解析及处理
 */
public final class TaskRequest implements Runnable {
	/**
	 * Both helpers are created per request in the constructor, so none of their state is shared
	 * between TaskRequest instances.
	 */
	private RequestBuilder requestBuilder;
	private TaskParser taskParser;
	/**
	 * Receives every result and failure message; each helper posts to it, so it must be non-null.
	 */
	private Handler handler;
	private Context context;
	/**
	 * Read throughout run() and the helpers: action picks the branch, url the endpoint and lock,
	 * entrid the parse path, and reqPage the failure code and page flag.
	 */
	private TaskRequestParams requestParams;
	private ImageLoaderEngine imageLoader;
	public TaskRequest(TaskRequestParams params, ImageLoaderEngine engine, Handler handler, Context context) {
		requestParams = params;
		imageLoader = engine;
		this.handler = handler;
		this.context = context;
		requestBuilder = new RequestBuilder();
		taskParser = new TaskParser();
	}

	@Override
	public void run() {
		String postMsg = null;
		String url = null;
		// The user id is read once and passed to the builders; the notice request (20486) is the
		// only one built without it.
		long godId = AccountManager.getInstance(context).getUserId();
		// Every branch posts to requestParams.url and only the body differs; unlisted actions,
		// such as the default 20481, fall to buildDefaultRequest.
		switch(requestParams.action) {
		case 20482:
		case 20501:
			postMsg = requestBuilder.buildTaskRequest(context, godId, requestParams);
			url = requestParams.url;
			break;
		case 20483: // reward list
			postMsg = requestBuilder.buildRewardListRequest(context, godId);
			url = requestParams.url;
			break;
		case 20484: // reward detail list
			postMsg = requestBuilder.buildRewardDetailRequest(context, godId, requestParams);
			url = requestParams.url;
			break;
		case 20485: // get invite code
			postMsg = requestBuilder.buildInviteRequest(context, godId);
			url = requestParams.url;
			break;
		case 20488: // submit invite code
			postMsg = requestBuilder.buildSubmitRequest(context, godId, requestParams.inviteCode);
			url = requestParams.url;
			break;
		case 20489:
			postMsg = requestBuilder.buildAcceptRequest(context, godId);
			url = requestParams.url;
			break;
		case 20496:
			postMsg = requestBuilder.buildTaskStatusRequest(context, godId);
			url = requestParams.url;
			break;
		case 20497: // invite info
			postMsg = requestBuilder.buildInviteCodeRequest(context, godId);
			url = requestParams.url;
			break;
		case 20487: // account info
			postMsg = requestBuilder.buildAccountRequest(context, godId);
			url = requestParams.url;
			break;
		case 20486: // home notices
			postMsg = requestBuilder.buildNoticeRequest(context);
			url = requestParams.url;
			break;
		case 20499: // recommend config of a task
			postMsg = requestBuilder.buildTaskIdRequest(context, requestParams.taskId, godId);
			url = requestParams.url;
			break;
		case 20500: // task done
			postMsg = requestBuilder.buildTaskIdSubmitRequest(context, godId, requestParams.taskId);
			url = requestParams.url;
			break;
		case 20498: // send mid
			postMsg = requestBuilder.buildMidRequest(context, requestParams.mid, godId);
			url = requestParams.url;
			break;
		default:
			postMsg = requestBuilder.buildDefaultRequest(context, requestParams, godId);
			url = requestParams.url;
			break;
		}
		// 加锁，同步同一url的网络请求,
		final ReentrantLock loadFromUriLock = imageLoader.getUriLock(requestParams.url);
		try {
			// The lock is taken inside the try, so the finally below releases it on every return
			// path, including the early failure returns.
			loadFromUriLock.lock();
			TaskRequestParams reqParam = requestParams;
			// 检测是否有网络
			if (!NetworkUtils.isNetworkAvailable(context)) {
				// With no network nothing is sent, but the caller still gets the failure code from
				// sendStatus.
				sendStatus();
				return;
			}
			// 发送请求
			String resultJson = requestBuilder.sendRequest(url, postMsg);
			String afterRequestLog = "json = "+resultJson;
			LogBuffer.flush();
			// A null reply counts as a failure, the same as unparseable JSON or a missing result
			// object below.
			if (resultJson == null) {
				sendStatus();
				return;
			}
			/* succeed to get data */
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(resultJson);
			} catch (Exception e) {
				e.printStackTrace();
				sendStatus();
				return;
			}
			JSONObject result = jsonObj.optJSONObject("result");
			if (result == null) {
				sendStatus();
				return;
			}
			// Only status 1 is a success; any other value, including a missing status read as 0,
			// falls to the outer default and sends the failure code.
			int status = result.optInt("status");
			switch (status) {
			case 1:
				switch(reqParam.action){
					case 20482:
					case 20501: {
						// 服务端将服务端接口有此字段，表明任务的状态，如果为4填制空任务进行提示
						int taskStatus = jsonObj.optInt("tstatus", 1);
						if (taskStatus == 4) {
							// run() is on the loader's thread: the toast is shown on the handler's
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, R.string.task_null_tips, Toast.LENGTH_LONG).show();
								}
							});
						}
						// The task status and the overcoin balance go back together in one 4099
						// message, whether or not the empty-task toast was shown.
						double overcoin = jsonObj.optDouble("overcoin", 0);
						Message msg = handler.obtainMessage();
						msg.what = 4099;
						Bundle b = new Bundle();
						b.putInt("tstatus", taskStatus);
						b.putDouble("overcoin", overcoin);
						msg.setData(b);
						handler.sendMessage(msg);
					}
					break;
					case 20487: {
						// Account figures are saved, not sent: the formatted balance, the history
						// and today totals, and today's date as yyyy-MM-dd, so no handler message
						// is posted on success.
						JSONObject obj = jsonObj.optJSONObject("data");
						if (obj == null || obj.length() == 0) {
							sendStatus();
							return;
						}
						double overcoin = obj.optDouble("overcoin", 0);
						double totalEarn= obj.optDouble("totalEarn", 0);
						double todayCoin= obj.optDouble("todayEarn", 0);
						String overcoinStr = RewardManager.formatMoney(overcoin);
						String totalEarnStr = RewardManager.formatMoney(totalEarn);
						RewardManager.saveReward(context, "account_money", overcoinStr);
						RewardManager.saveReward(context, "history_reward", totalEarnStr);
						String todayCoinStr = RewardManager.formatMoney(todayCoin);
						RewardManager.saveReward(context, "today_reward", todayCoinStr);
						Date now = new Date();
						SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						String time = format.format(now);
						RewardManager.saveReward(context, "today_reward_time", time);
						String log = "time = "+time+"todayCoin="+todayCoinStr+"overcoin="+overcoinStr;
						LogBuffer.flush();
					}
					break;
					case 20486: {
						sendNoticeList(jsonObj);
					}
					break;
					case 20499: {
						// Without data this branch returns quietly, sending neither a result nor
						// the failure code.
						JSONObject obj = jsonObj.optJSONObject("data");
						if (obj == null) {
							return;
						}
						TaskSpeedConfig speedConfig = new TaskSpeedConfig();
						// The task id goes into priority and rprice into speed; the config travels
						// as a Serializable under result_key with what 4105.
						speedConfig.setPriority(obj.optInt("taskid"));
						speedConfig.setSpeed(obj.optDouble("rprice", 0.0));
						Message msg = handler.obtainMessage();
						msg.what = 4105;
						Bundle b = new Bundle();
						b.putSerializable("result_key", speedConfig);
						msg.setData(b);
						handler.sendMessage(msg);
					}
					break;
					case 20500: {
						// Task done (20500) sends a bare 4099 with no bundle; 20496 and 20489
						// likewise send a bare 4100.
						Message msg = handler.obtainMessage();
						msg.what = 4099;
						handler.sendMessage(msg);
					}
					break;
					case 20496: {
						Message msg = handler.obtainMessage();
						msg.what = 4100;
						handler.sendMessage(msg);
					}
					break;
					case 20488: {
						// Here tstatus defaults to 2 and is stored as the count, and the result
						// goes out through sendInviteResult.
						int tstatus = jsonObj.optInt("tstatus", 2);
						double overcoin = jsonObj.optDouble("overcoin", 0);
						InviteResult inviteResult = new InviteResult();
						inviteResult.setCount(tstatus);
						inviteResult.setExtraAmount(overcoin);
						sendInviteResult(inviteResult);
					}
					break;
					case 20497: {
						// This branch reads status from the top-level object, not from result, and
						// sends nothing unless it is 1 and data is present.
						int inviteStatus = jsonObj.optInt("status", 0);
						JSONObject data = jsonObj.optJSONObject("data");
						if(1 == inviteStatus && data != null) {
							StringPair pair = new StringPair();
							pair.setFirst(data.optString("id"));
							pair.setSecond(data.optString("message"));
							Message msg = handler.obtainMessage();
							msg.what = 4099;
							Bundle b = new Bundle();
							b.putSerializable("result_key", pair);
							msg.setData(b);
							handler.sendMessage(msg);
						}
					}
					break;
					case 20485: {
						// An empty or missing code is treated as failure; otherwise the code and
						// both prices are sent as one InviteResult.
						String code = jsonObj.optString("code");
						if(!TextUtils.isEmpty(code)){
							InviteResult inviteResult = new InviteResult();
							inviteResult.setCode(code);
							inviteResult.setInvitePrice(jsonObj.optDouble("invitePrice", 0));
							inviteResult.setBeInvitedPrice(jsonObj.optDouble("beInvitedPrice", 0));
							sendInviteResult(inviteResult);
						} else { // invite code null
							sendStatus();
						}
					}
					break;
					case 20489: {
						Message msg = handler.obtainMessage();
						msg.what = 4100;
						handler.sendMessage(msg);
					}
					break;
					// A success reply to the mid upload needs no further handling and posts no
					// message.
					case 20498:
					break;
					case 20483: {
						handleRewardList(jsonObj);
					}
					break;
					case 20484: {
						handleRewardDetail(jsonObj);
					}
					break;
					default: {
						// Unlisted actions pick their parser by entrid: 3 uses the flat taskdata
						// layout, and any other value passes the data object to handleResult.
						if(reqParam.entrid == 3) {
							handleTaskDataResponse(jsonObj);
						} else {
							handleResult(jsonObj.optJSONObject("data"), reqParam.entrid);
						}
					}
					break;
				}
				break;
			default: {
				sendStatus();
			}
			break;
		}
		} catch (Exception e) {
			// Any runtime error after the lock is taken is only printed; no failure message is
			// sent from here.
			e.printStackTrace();
		} finally {
			loadFromUriLock.unlock();
		}
	}

	/**
	 * Reports failure with a code that depends on the page: reqPage 2 gives what 2, while reqPage
	 * 0 or 1 gives 4097, so a first load and a next-page load can be told apart.
	 */
	private void sendStatus() {
		Message msg = handler.obtainMessage();
		if(requestParams.reqPage > 1) {
			msg.what = 2;
		} else {
			msg.what = 4097;
		}
		handler.sendMessage(msg);
	}

	/**
	 * Wraps an InviteResult as a Serializable under result_key in a 4099 message; both invite
	 * actions use it.
	 */
	private void sendInviteResult(InviteResult result) {
		Message msg = handler.obtainMessage();
		msg.what = 4099;
		Bundle b = new Bundle();
		b.putSerializable("result_key", result);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * Full task lists leave through here as a 4099 message with arg1 set to 1 and the list under
	 * tasks.
	 */
	private void sendTaskList(List<TaskGroup> list) {
		Message msg = handler.obtainMessage();
		msg.what = 4099;
		msg.arg1 = 1;// 新一批数据
		Bundle b = new Bundle();
		b.putSerializable("tasks", (Serializable) list);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	/**
	 * Appends one TaskGroup per task object: tasktype 1 wraps a single parsed child task in a new
	 * group, tasktype 2 takes the group the parser builds, and any other type adds an empty group.
	 * Null array entries and null groups from the parser are skipped.
	 */
	private void parseTasks(JSONArray dataArray, String typeName, List<TaskGroup> list) {
		if(null != dataArray) {
			for (int j = 0; j < dataArray.length(); j++) {
				JSONObject taskObj = dataArray.optJSONObject(j);
				if (taskObj == null) {
					continue;
				}
				int taskType = taskObj.optInt("tasktype");
				TaskGroup parentTaskGroup = new TaskGroup();
				if (1 == taskType) {
					TaskInfo task = taskParser.parseChildTask(context.getContentResolver(), taskObj, requestParams.entrid, typeName, -1);
					parentTaskGroup.childTasks.add(task);
				} else if (2 == taskType) {
					parentTaskGroup = taskParser.parseTask(context.getContentResolver(), taskObj, requestParams.entrid, typeName);
				}
				if (parentTaskGroup != null) {
					list.add(parentTaskGroup);
				}
			}
		}
	}
	
	/**
	 * Notices with an empty title are dropped, and the remaining list replaces the stored notices
	 * before it is sent under notice_list_key. An absent or empty values array sends the failure
	 * code instead.
	 */
	private void sendNoticeList(JSONObject jsonObj) {
		JSONArray array = jsonObj.optJSONArray("values");
		int len = array == null ? 0 : array.length();
		if (len == 0) {
			sendStatus();
			return;
		}
		List<HomeItem> list = new ArrayList<HomeItem>();
		for (int i = 0; i < len; i++) {
			JSONObject obj = array.optJSONObject(i);
			HomeItem item = new HomeItem();
			item.code = obj.optInt("id");
			item.label = obj.optString("title", "");
			item.count = obj.optInt("type");
			if(!item.label.equals("")){
				list.add(item);
			}
		}
		TaskDataHelper.replaceNotices(context.getContentResolver(), list);
		Message msg = handler.obtainMessage();
		msg.what = 4099;
		Bundle b = new Bundle();
		b.putSerializable("notice_list_key", (Serializable) list);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * Entry type 1 rebuilds the whole task list, type 2 applies an incremental update, and other
	 * types are ignored. Any exception, such as a missing typedata array making the length call
	 * throw, ends in sendStatus.
	 */
	private void handleResult(JSONObject obj, int type) {
		if (obj == null || context == null) {
			sendStatus();
			return;
		}
		try {
			switch (type) {
			case 1: {
				// add new task
				JSONArray typeDataArray = obj.optJSONArray("typedata");
				int typeLen = typeDataArray.length();
				if (typeLen == 0) {
					sendStatus();
					return;
				}
				// Stored tasks for this entry are deleted before parsing, so the store then holds
				// only what this reply carries.
				TaskDataHelper.deleteTasksWhere(context.getContentResolver(), "entrid_id  = ? ",
						new String[] { "" + type });
				List<TaskGroup> list = new ArrayList<TaskGroup>();
				for (int i = 0; i < typeLen; i++) {
					JSONArray dataArray = typeDataArray.optJSONObject(i).optJSONArray("taskdata");
					String typeName = typeDataArray.optJSONObject(i).optString("typename", "");
					// An empty group sends the failure code, but the loop goes on, so later groups
					// are still parsed and a task list is still sent at the end.
					if (dataArray == null || dataArray.length() == 0) {
						sendStatus();
						continue;
					}
					for (int j = 0; j < dataArray.length(); j++) {
						JSONObject taskObj = dataArray.optJSONObject(j);
						if (taskObj == null) {
							continue;
						}
						int taskType = taskObj.optInt("tasktype");
						TaskGroup parentTaskGroup = new TaskGroup();
						if (1 == taskType) {
							TaskInfo task = taskParser.parseChildTask(context.getContentResolver(), taskObj, requestParams.entrid, typeName, -1);
							parentTaskGroup.childTasks.add(task);
						} else if (2 == taskType) {
							parentTaskGroup = taskParser.parseTask(context.getContentResolver(), taskObj, requestParams.entrid, typeName);
						}
						if (parentTaskGroup != null) {
							list.add(parentTaskGroup);
						}
					}
				}
				sendTaskList(list);
			}
				break;
			case 2: {
				handleTaskUpdate(obj);
			}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			sendStatus();
		}
	}
	
	/**
	 * Each reward is formatted first, then saved under a key chosen by rewardType 1 to 4; other
	 * types are formatted but not stored. A later entry of the same type overwrites an earlier
	 * one.
	 */
	private void saveRewards(List<TaskRewardInfo> rewards) {
		for (TaskRewardInfo rewardInfo : rewards) {
			String formatMoney = RewardManager.formatMoney(rewardInfo.price);
			switch (rewardInfo.rewardType) {
			case 1:
				RewardManager.saveReward(context, "left_reward", formatMoney);
				break;
			case 2:
				RewardManager.saveReward(context, "right_reward", formatMoney);
				break;
			case 3:
				RewardManager.saveReward(context, "invite_reward", formatMoney);
				break;
			case 4:
				RewardManager.saveReward(context, "task_reward", formatMoney);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles entry 3's flat layout: reqinter is saved first even when data turns out to be
	 * missing, then the stored entry-3 tasks are replaced and the parsed list is sent.
	 */
	private void handleTaskDataResponse(JSONObject obj) {
		long reqInter = obj.optLong("reqinter", 0);
		RewardManager.saveReward(context, "left_screen_req_reqinter", reqInter + "");
		JSONObject data = obj.optJSONObject("data");
		if (data == null) {
			sendStatus();
			return;
		}
		JSONArray dataArray = data.optJSONArray("taskdata");
		String typeName = data.optString("typename", "");
		if (dataArray == null || dataArray.length() == 0) {
			sendStatus();
			return;
		}
		TaskDataHelper.deleteTasksWhere(context.getContentResolver(), "entrid_id  = ? ",
			new String[] { "3" });
		List<TaskGroup> list = new ArrayList<TaskGroup>();
		for (int j = 0; j < dataArray.length(); j++) {
			JSONObject taskObj = dataArray.optJSONObject(j);
			if (taskObj == null) {
				continue;
			}
			int taskType = taskObj.optInt("tasktype");
			TaskGroup parentTaskGroup = new TaskGroup();
			if (1 == taskType) {
				TaskInfo task = taskParser.parseChildTask(context.getContentResolver(), taskObj, requestParams.entrid, typeName, -1);
				parentTaskGroup.childTasks.add(task);
			} else if (2 == taskType) {
				parentTaskGroup = taskParser.parseTask(context.getContentResolver(), taskObj, requestParams.entrid, typeName);
			}
			if (parentTaskGroup != null) {
				list.add(parentTaskGroup);
			}
		}
		sendTaskList(list);
	}

	/**
	 * Applies an incremental update in a fixed order: task sequence, deletions, then the
	 * exceedlimit, isclean, mark and reqinter settings, and only then the task lists.
	 */
	private void handleTaskUpdate(JSONObject obj) {
		JSONArray updateArray = obj.optJSONArray("updatedata");
		JSONArray addArray = obj.optJSONArray("adddata");
		String typeName = obj.optString("typename", "");
		// handle taskseq
		JSONArray taskseqJson = obj.optJSONArray("taskseq");
		if(taskseqJson != null && taskseqJson.length() > 0) {
			List<Integer> list = new ArrayList<Integer>();
			int len = taskseqJson.length();
			for(int i = 0; i < len; i++) {
				list.add(taskseqJson.optInt(i));
			}
			TaskDataHelper.saveTaskSeqIds(context.getContentResolver(), list);
		}
		// handle delete
		JSONArray deleteJson = obj.optJSONArray("deletedata");
		if(deleteJson != null && deleteJson.length() > 0) {
			int len = deleteJson.length();
			for(int i = 0; i < len; i++) {
				int taskId = deleteJson.optInt(i);
				TaskDataHelper.deleteByTaskAndEntry(context.getContentResolver(), taskId, 2);
				TaskDataHelper.deleteChildTasks(context.getContentResolver(), taskId);
			}
		}
		// handle exceedlimit
		boolean exceedLimit = obj.optBoolean("exceedlimit");
		// The boolean is stored as an int, so true becomes 1 and false or a missing key becomes 0.
		SettingData.getInstance().setInt("exceedlimit", 
				Integer.valueOf(exceedLimit ? 1 : 0));
		// handle isclean
		boolean isclean = obj.optBoolean("isclean");
		if(isclean) {
			TaskDataHelper.resetShowTimes(context.getContentResolver());
		}
		// handle mark
		long mark = obj.optLong("mark");
		SettingData.getInstance().setLong("lock_task_request_mark", Long.valueOf(mark));
		// handle reqinter
		int reqInter = obj.optInt("reqinter");
		SettingData.getInstance().setInt("request_data_interval", 
				Integer.valueOf(reqInter));
		List<TaskGroup> list = new ArrayList<TaskGroup>();
		// Updated tasks are parsed first, but the list is sent only when there are added tasks;
		// with no adddata the failure code is sent and the parsed updates are not delivered.
		if(null != updateArray && updateArray.length() > 0) {
			parseTasks(updateArray, typeName, list);
		}
		if(null != addArray && addArray.length() > 0) {
			parseTasks(addArray, typeName, list);
			sendTaskList(list);
		} else {
			sendStatus();
		}
	}
	
	/**
	 * Entries that are not JSON objects are skipped; the parsed rewards are saved through
	 * saveRewards, and no handler message is sent on success.
	 */
	private void handleRewardList(JSONObject obj) {
		JSONArray array = obj.optJSONArray("data");
		if(array == null || array.length() == 0) {
			sendStatus();
		} else {
			List<TaskRewardInfo> infos = new ArrayList<TaskRewardInfo>();
			for(int i = 0; i < array.length(); i++) {
				try {
					JSONObject jo = array.getJSONObject(i);
					infos.add(taskParser.parseRewardInfo(jo));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			saveRewards(infos);
		}
	}
	
	private void handleRewardDetail(JSONObject obj) {
		JSONArray array = obj.optJSONArray("data");
		if(array == null || array.length() == 0) {
			sendStatus();
		} else {
			List<Object> details = new ArrayList<Object>();
			for(int i = 0; i < array.length(); i++) {
				try {
					JSONObject jo = array.getJSONObject(i);
					details.add(taskParser.parseRewardDetail(jo));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Message msg = handler.obtainMessage();
			msg.what = 4099;
			// arg1 is 1 for the first page and 3 for later ones. arg2 carries the server's ispaging
			// flag (1 while more pages follow), as the store's loaders do.
			if(requestParams.reqPage == 1){
				msg.arg1 = 1;
			} else {
				msg.arg1 = 3;
			}
			msg.arg2 = obj.optInt("ispaging");
			Bundle b = new Bundle();
			b.putSerializable("tasks_reward_detail", (Serializable) details);
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}
}
