/*
 * Single enum instance that launches tasks and reports their completion. startTaskActivity
 * dispatches on the task's operation code to enable the lock or open the notice, invite, product,
 * share or detail screen, passing buildTaskArgs output where the screen needs it. submitTask sends
 * such a request through a lazily initialised ImageLoader with a fresh RewardHandler. That handler
 * stores the reward through saveReward, loadReward, formatMoney and parseMoney in the reward_task
 * preferences. Static listeners and change flags let screens learn that the task list or notices
 * changed.
 */
package com.evrotia.gohua.home.task.data;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.defaulttheme.ThemeUtil;
import com.evrotia.gohua.home.InviteFriendActivity;
import com.evrotia.gohua.home.MainActivity;
import com.evrotia.gohua.home.NoticeActivity;
import com.evrotia.gohua.home.TaskDetailActivity;
import com.evrotia.gohua.home.TaskListChangeListener;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.share.ShareActivity;
import com.evrotia.gohua.store.ProductDetailActivity;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.util.DeviceInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/** <br>功能简述: 处理完成任务后的奖励 <br>功能详细描述: 1.更新account总金额 2.添加通知 */
public enum RewardManager {
	/**
	 * This is a single shared instance. context and taskRequest hold the latest submitTask; each
	 * request's RewardHandler keeps its own copies for its reply.
	 */
	INSTANCE;
	public Context context;

	private Handler handler;
	/**
	 * Raw static list of TaskListChangeListener that RewardHandler walks on entry-1 replies.
	 * Duplicates are allowed, so a listener added twice is called twice, and remove drops only one
	 * copy.
	 */
	static List listeners = new ArrayList();
	TaskRequestParams taskRequest;
	private ImageLoader imageLoader;

	public void submitTask(final TaskRequestParams taskRequestParams, Context context_) {
		context = context_;
		this.taskRequest = taskRequestParams;

		// each request gets its own handler, so its reply is applied to it and not to a later one
		handler = new RewardHandler(this);
		// The loader is configured once, from the context of the first submit.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			ImageLoaderConfig imageConfig = ImageLoaderConfig.from(context);
			imageLoader.init(imageConfig);
		}

		imageLoader.loadData(taskRequest, handler, context);
	}

	/**
	 * Builds the completion request RewardHandler later reads: price, task id, entry, opId and
	 * parentId come from the TaskInfo, action 20482 and eType 4 are fixed, and goodId is copied
	 * only for advType 4.
	 */
	public static TaskRequestParams buildTaskArgs(TaskInfo info) {
		TaskRequestParams taskRequestArgs = new TaskRequestParams();
		taskRequestArgs.price = info.price;
		taskRequestArgs.taskId = info.taskId;
		taskRequestArgs.entrid = info.entryId;
		taskRequestArgs.eType = 4;
		taskRequestArgs.action = 20482;
		taskRequestArgs.url = "http://tasks.example/gohuaservice/common?funid=12&rd=" 
				+ new Random().nextInt();
		taskRequestArgs.opId = info.operation.op;
		taskRequestArgs.parentId = info.fatherId;

		if (info.advType == 4) {
			taskRequestArgs.goodId = info.goodId;
		}
		return taskRequestArgs;
	}

	/**
	 * 格式化为两位小数
	 * 
	 * @param money
	 * @return
	 */
	public static String formatMoney(Double money) {
		// Locale.US keeps a dot separator whatever the device language. Example: 1.8 gives 1.80. A
		// null money reaches format as a non-Number and throws IllegalArgumentException, which
		// yields 0.00.
		String moneyStr = "0.00";
		try {
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			moneyStr = df.format(money);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			moneyStr = "0.00";
		}
		return moneyStr;
	}

	/** Reads a saved amount. One saved before amounts were formatted with a dot may hold a decimal comma. */
	public static double parseMoney(String money) {
		// Example: 1,50 becomes 1.50 and parses to 1.5. A null string throws NullPointerException,
		// but loadReward's 0.00 default prevents that for missing keys.
		return Double.parseDouble(money.replace(',', '.'));
	}

	public static void clearListeners() {
		listeners.clear();
	}

	/**
	 * Shows message as an auto-cancelling notice that opens MainActivity. It uses the same id as
	 * RewardHandler's notices, so each replaces the last.
	 */
	public static void showRewardNotice(Context context_, String message) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context_.getApplicationContext())
				.setSmallIcon(R.drawable.notification_icon)
				.setContentTitle(
						context_.getResources().getString(R.string.app_name))
				.setContentText(message).setAutoCancel(true);
		Intent resultIntent = new Intent(context_, MainActivity.class);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				context_, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context_
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(INSTANCE.notificationId, mBuilder.build());
	}

	/**
	 * One fixed id for every reward notification.
	 */
	public final int notificationId = 17703;

	public static void saveReward(Context context_, String key, String value) {
		SharedPreferences sp = context_.getSharedPreferences("reward_task",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes to storage before returning, so the next loadReward in RewardHandler's
		// sequence reads this value.
		editor.commit();
		String message = key + "=" + value;
		LogBuffer.flush();
	}

	public static void addListener(TaskListChangeListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(TaskListChangeListener listener) {
		listeners.remove(listener);
	}

	public static String loadReward(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("reward_task",
				Context.MODE_PRIVATE);
		// Missing keys read as 0.00, so totals start from zero on first use.
		String amount = sp.getString(key, "0.00");
		return amount;
	}

	/**
	 * Set to true by RewardHandler; nothing in this class clears them.
	 */
	public static boolean taskListChanged = false;
	public static boolean noticeChanged = false;

	public final void startTaskActivity(Context context_, TaskInfo info,
			boolean isFromLockscreen, String entranceidOfTask) {
		// From the lock screen the target intent goes through ThemeUtil.sendUnlockBroadcast
		// instead of startActivity. Operations 1 and 2 start no screen at all.
		switch (info.operation.op) {
		case 1:
		case 2:
			DeviceInfo.enableLock(context_.getApplicationContext());
			break;
		case 7: {
			Intent noticeIntent = new Intent(context_, NoticeActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context_ is not an Activity.
			noticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (isFromLockscreen) {
				ThemeUtil.sendUnlockBroadcast(context_, null, noticeIntent);
			} else {
				context_.startActivity(noticeIntent);
			}
			// The notice task is reported complete right away.
			INSTANCE.submitTask(buildTaskArgs(info), context_);
			break;
		}
		case 3:
		case 6: {
			Intent intent = new Intent(context_, InviteFriendActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (isFromLockscreen) {
				ThemeUtil.sendUnlockBroadcast(context_, null, intent);
			} else {
				context_.startActivity(intent);
			}
			break;

		}
		case 41: {
			// 商品详情
			Intent intent = new Intent(context_, ProductDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("task_args", buildTaskArgs(info));
			if (isFromLockscreen) {
				ThemeUtil.sendUnlockBroadcast(context_, null, intent);
			} else {
				context_.startActivity(intent);
			}

			break;

		}
		case 11: {
			// 分享
			if (isFromLockscreen) {// 如果是从锁屏
				// The broadcast carries no intent here, because ShareActivity.startWithTask starts
				// the share screen itself.
				ThemeUtil.sendUnlockBroadcast(context_, null, null);
			}
			ShareActivity.startWithTask(context_, info.name,
					info.shareInfo.shareImg, info.shareInfo.shareText,
					info.shareInfo.shareUrl, buildTaskArgs(info));
			break;

		}

		default: {
			Intent intent = new Intent(context_, TaskDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("task_args", buildTaskArgs(info));
			intent.putExtra("entranceid", entranceidOfTask);
			if (isFromLockscreen) {
				ThemeUtil.sendUnlockBroadcast(context_, null, intent);
			} else {
				context_.startActivity(intent);
			}
			break;

		}
		}

	}
}
