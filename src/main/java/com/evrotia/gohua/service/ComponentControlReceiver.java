/*
 * Handles three account broadcasts that KeyguardService registers while the lock is in use. Logout
 * opens LoginActivity. Birthday and sex each submit a reward task through RewardManager and then
 * collect account statistics. The two reward branches differ only in task id and action code.
 */
package com.evrotia.gohua.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.gohua.account.LoginActivity;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.util.statistic.AccountReporter;

import java.util.Random;

public class ComponentControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant is on the left, so a null action does not throw in this first test.
        if ("action_send_goaccount_logout_flag".equals(action)) {
            Intent logout = new Intent();
            logout.setClass(context, LoginActivity.class);
            // NEW_TASK is needed because a receiver's context is not an activity.
            logout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(logout);
        } else if (action.equals("action_send_goaccount_birthday_flag")) {
            TaskRequestParams params = new TaskRequestParams();
            String url = "http://service.example/gohuaservice/common?funid=21&rd=";
            // Both reward branches use price 0.1 and eType 4. Task 6 pairs with action 20496 here,
            // and task 7 with 20489 below.
            params.setPrice(Double.valueOf(0.1)).setTaskId(6).setEType(4).setAction(20496)
                    .setUrl(url + new Random().nextInt());
            RewardManager.INSTANCE.submitTask(params, context);
            AccountReporter.getInstance(context).collect(context);
        } else if (action.equals("action_send_goaccount_sex_flag")) {
            TaskRequestParams params = new TaskRequestParams();
            String url = "http://service.example/gohuaservice/common?funid=21&rd=";
            params.setPrice(Double.valueOf(0.1)).setTaskId(7).setEType(4).setAction(20489)
                    .setUrl(url + new Random().nextInt());
            RewardManager.INSTANCE.submitTask(params, context);
            AccountReporter.getInstance(context).collect(context);
        }
    }

}
