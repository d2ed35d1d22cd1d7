/*
 * Handles the loader's reply to one task-completion request made by RewardManager.submitTask. On
 * code 4099 it first updates the local task rows for the request's entry: it deletes rows, zeroes
 * a price or deducts from a parent. It then raises RewardManager's change flags or calls the
 * listeners. If the reply's tstatus is 1, it credits the reward into the reward_task preferences
 * as the account total, the lifetime total, today's total and the remaining estimate. Code 4100
 * only posts a notice with a fixed amount.
 */
package com.evrotia.gohua.home.task.data;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.home.MainActivity;
import com.evrotia.gohua.home.TaskListChangeListener;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.setting.SettingData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Applies the server's reply to the request it was made for by RewardManager.submitTask.
 */
final class RewardHandler extends Handler {
    /**
     * Read here only for notificationId, so each reward notice replaces the one before it.
     */
    final RewardManager manager;
    /** the request this handler answers and its context, kept apart from later submits */
    final TaskRequestParams taskRequest;
    final Context context;

    RewardHandler(RewardManager rewardManager) {
		super();
		this.manager = rewardManager;
		this.taskRequest = rewardManager.taskRequest;
		this.context = rewardManager.context;
	}

	@Override
    public final void handleMessage(Message msg)  {
		int flag = msg.what;
		String message =  "flag =" + flag;

		LogBuffer.flush();
		switch (flag)
        {
            default:
                break;

            case 4099:
                // Entries 1 and 3 delete every row with the task id. Entry 2 keeps the row and
                // changes its prices according to the action that buildTaskArgs or another caller
                // set.
                if (this.taskRequest.entrid == 1 || this.taskRequest.entrid == 3) {
                	TaskDataHelper.deleteTasksByTaskId(this.context.getContentResolver(), this.taskRequest.taskId);
				} else if (this.taskRequest.entrid == 2){
					if (this.taskRequest.action == 20482) {
						if (this.taskRequest.parentId != -1) {
							// 是子任务,则减去父任务的价格，并删除子任务
							TaskDataHelper.deductPrice(this.context.getContentResolver(), this.taskRequest.parentId, this.taskRequest.entrid, this.taskRequest.price.doubleValue());
							TaskDataHelper.deleteByTaskAndEntry(this.context.getContentResolver(), this.taskRequest.taskId, this.taskRequest.entrid);
						} else {
							//不是子任务，就直接更新金额为0.
							TaskDataHelper.updatePrice(this.context.getContentResolver(), this.taskRequest.taskId, this.taskRequest.entrid, 0);
						}
					} else if (this.taskRequest.action == 20501){
						//更新真实价格为0
						TaskDataHelper.updateRealPrice(this.context.getContentResolver(), this.taskRequest.taskId, this.taskRequest.entrid, 0);
					}
				}
                
                
                // Entry 3 only raises noticeChanged and calls no listener. Entry 1 raises
                // taskListChanged and calls each registered listener on this handler's thread.
                if (this.taskRequest.entrid == 3) {
	                RewardManager.noticeChanged = true;
				}else if (this.taskRequest.entrid == 1) {
					
					RewardManager.taskListChanged = true;
					for (Iterator iterator = RewardManager.listeners.iterator(); iterator.hasNext();)
	                {
						TaskListChangeListener listener = (TaskListChangeListener)iterator.next();
	                    listener.taskListChange();
	                }
				}
                
                
                // tstatus defaults to 0, so a reply without it changes no balance.
                int status = msg.getData().getInt("tstatus",0);
                if (status == 1) {
                	//成功完成了任务
                	try {
                    	// The server's overcoin replaces account_money outright, while the other
                    	// totals are accumulated locally from the task price.
                    	double overcoin = msg.getData().getDouble("overcoin", 0);
                    	RewardManager.saveReward(this.context, "account_money", RewardManager.formatMoney(overcoin));
                    	String lastHistory = RewardManager.loadReward(this.context, "history_reward");
                    	// Example: a stored 1.50 plus a price of 0.3 gives 1.8, saved as 1.80. A
                    	// null price throws on unboxing, and the catch skips the remaining
                    	// updates.
                    	double historyReward = RewardManager.parseMoney(lastHistory) + this.taskRequest.price;
                    	message = "overcoin = " + overcoin + " historyReward= " + historyReward;
						LogBuffer.flush();
						RewardManager.saveReward(this.context, "history_reward", RewardManager.formatMoney(historyReward));
						
						String source_time = RewardManager.loadReward(this.context, "today_reward_time");
						Date date = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						String time = sdf.format(date);
						// today_reward_time holds the yyyy-MM-dd of the last credited task,
						// formatted with Locale.US so the string comparison doesn't depend on the
						// device language.
						if (!time.equals(source_time)) {
							//上次完成任务的时间不是今天，则把todayReward重置为当前奖励
							RewardManager.saveReward(this.context, "today_reward", RewardManager.formatMoney(this.taskRequest.price));
						} else {
							String beforeReward = RewardManager.loadReward(this.context, "today_reward");
							double todayReward = this.taskRequest.price + RewardManager.parseMoney(beforeReward);
							RewardManager.saveReward(this.context, "today_reward", RewardManager.formatMoney(todayReward));
							message = "todayReward = " + todayReward + "before= "+beforeReward;
							LogBuffer.flush();
						}
						
						// Written after the total, so the next task on the same day adds to it
						// instead of restarting it.
						RewardManager.saveReward(this.context, "today_reward_time", time);
						
						message = "time = "+time;
						LogBuffer.flush();
						//更新预估
						String beforeFuture = RewardManager.loadReward(this.context, "can_reward");
						// Example: can_reward 0.50 minus a price of 0.80 gives -0.30, which is
						// clamped to 0 and saved as 0.00.
						double futureMoney = RewardManager.parseMoney(beforeFuture) - this.taskRequest.price;
						if (futureMoney  < 0) {
							futureMoney = 0;
						} 
						message = "Before: futureReward = "+beforeFuture +"After: futureMoney= "+futureMoney;
						LogBuffer.flush();
						RewardManager.saveReward(this.context, "can_reward", RewardManager.formatMoney(futureMoney));
						Log.d("djjj", "4"+futureMoney);
                    	
					} catch (Exception e) {
						// Keys saved before the failure stay saved; the notification and the
						// unlock flags below still run.
						e.printStackTrace();

					}
                  //驻留状态下通知任务完成
                    if (SettingData.getInstance().getAsBoolean("is_memory_resident")) {
                    	Context context = this.context;
                    	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
        						context.getApplicationContext())
        						.setSmallIcon(R.drawable.notification_icon)
        						.setContentTitle(
        								context.getResources().getString(
        										R.string.app_name))
        						.setContentText(
        								context.getResources().getString(
        										R.string.task_success_notice)
        										+ RewardManager.formatMoney(this.taskRequest.price)
        										+ "\u5143");
        				Intent resultIntent = new Intent(context, MainActivity.class);
        				PendingIntent resultPendingIntent = PendingIntent.getActivity(
        						context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        				mBuilder.setContentIntent(resultPendingIntent);
        				NotificationManager mNotificationManager = (NotificationManager) context
        						.getSystemService(Context.NOTIFICATION_SERVICE);
        				mNotificationManager.notify(this.manager.notificationId, mBuilder.build());
					}
                    // opId 2 clears the first-right-unlock flag and opId 1 clears the
                    // first-left-unlock flag once such a task is credited.
                    if (this.taskRequest.opId == 2) {
                        SettingData.getInstance().setBoolean("first_right_unlock", false);
                    }else if (this.taskRequest.opId == 1) {
                        SettingData.getInstance().setBoolean("first_left_unlock", false);
                    }
				}
                break;

            // This reply carries no amount, so the notice shows a fixed 0.10.
            case 4100:
                if (SettingData.getInstance().getAsBoolean("is_memory_resident")) {
                	Context context = this.context;
                	NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
    						context.getApplicationContext())
    						.setSmallIcon(R.drawable.notification_icon)
    						.setContentTitle(
    								context.getResources().getString(
    										R.string.app_name))
    						.setContentText(
    								context.getResources().getString(
    										R.string.task_success_notice)
    										+ RewardManager.formatMoney(0.1d)
    										+ "\u5143");
    				Intent resultIntent = new Intent(context, MainActivity.class);
    				PendingIntent resultPendingIntent = PendingIntent.getActivity(
    						context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    				mBuilder.setContentIntent(resultPendingIntent);
    				NotificationManager mNotificationManager = (NotificationManager) context
    						.getSystemService(Context.NOTIFICATION_SERVICE);
    				mNotificationManager.notify(this.manager.notificationId, mBuilder.build());
				}
                break;
        }
    }
}
