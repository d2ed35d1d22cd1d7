/*
 * Handler bound to one MoneyScreenView that applies the task-list replies delivered by the loader.
 * A message with what 4099 replaces the view's taskList with the "tasks" list from its data bundle
 * and refreshes the adapter. Any other what value is ignored, and so is every message after the
 * view is destroyed.
 */
package com.evrotia.gohua.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrotia.gohua.codec.LogBuffer;

import java.util.List;

final class RewardMessageHandler extends Handler {

    final MoneyScreenView owner;

    RewardMessageHandler(MoneyScreenView moneyscreenview)
    {
        owner = moneyscreenview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(!owner.destroyed) {
            int flag = message.what;
            String logMsg = "flag =" + flag;
            LogBuffer.flush();
            switch (flag) {
                case 4099 :
                    Bundle bundle = message.getData();
                    List grouplist = (List)bundle.getSerializable("tasks");
                    // A reply without a task list falls back to cached rows, which loadCachedTasks
                    // fills only while taskList is empty.
                    if(grouplist == null) {
                        owner.loadCachedTasks();
                        return;
                    }
                    if(owner.taskList.size() > 0)
                        owner.taskList.clear();
                    owner.totalMoney = 0.0;
                    owner.taskList.addAll(grouplist);
                    owner.listAdapter.notifyDataSetChanged();
                    return;
            }
        }
    }
}
