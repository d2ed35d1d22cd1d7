/*
 * Applies reward-record load results to RewardRecordsActivity. Every message first calls
 * onDataReturned; 4097 shows an error state, 4099 replaces or appends records and refreshes the
 * reward texts, and 2 ends the bottom loading, while other messages do nothing more. The dirty
 * flag is cleared only after an appended page or message 2.
 */
package com.evrotia.gohua.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.util.NetworkUtil;

import java.util.List;

final class RewardRecordsHandler extends Handler
{
  RewardRecordsHandler(RewardRecordsActivity rewardRecordsActivity)
  {
    this.activity = rewardRecordsActivity;
  }

  public final void handleMessage(Message msg)
  {
    int action = msg.what;
    int flag = msg.arg1;
    this.activity.onDataReturned();
    List list;
    switch (action) {
    case 4097: 
      if (this.activity.listContainer == null)
        return;
      this.activity.listContainer.setLoadingVisible(false);
      // State 1 is set first and replaced by state 2 with the no-records reason when the network
      // is available.
      this.activity.listContainer.setEmptyOrErrorState(true,
          1);
      if (NetworkUtil.isNetworkAvailable(this.activity.context)) {
        this.activity.listContainer.setEmptyOrErrorState(true,
            2);
        ((TextView)this.activity.listContainer.findViewById(R.id.not_data_reason)).setText(R.string.reward_no_records);
      }
      break;
    case 4099: 
      // Flag 1 replaces the records and flag 3 appends a page. Both store arg2, the paging flag,
      // as pageSize.
      if (flag == 1) {
        this.activity.pageSize = msg.arg2;
        Bundle bundle = msg.getData();
        list = (List)bundle.getSerializable("tasks_reward_detail");
        this.activity.listContainer.setLoadingVisible(false);
        // A null first page shows state 2 only when there are no records; existing records stay.
        if (list == null) {
          if (this.activity.records.isEmpty())
            this.activity.listContainer.setEmptyOrErrorState(true,
                2);
        }
        else {
          if (this.activity.records.size() > 0) {
            this.activity.records.clear();
          }
          this.activity.records.addAll(list);
          this.activity.adapter.notifyDataSetChanged();
        }
      } else if (flag == 3) {
        this.activity.dirty = false;
        this.activity.listContainer.setBottomLoadingVisible(false);
        this.activity.pageSize = msg.arg2;
        Bundle bundle = msg.getData();
        list = (List)bundle.getSerializable("tasks_reward_detail");
        if (list != null) {
          this.activity.records.addAll(list);
          this.activity.adapter.notifyDataSetChanged();
        }
      }
      // Runs after every 4099 message, whichever flag it carries.
      this.activity.updateRewardTexts();
      break;
    // Ends a load-more without touching the records.
    case 2: 
      this.activity.listContainer.setBottomLoadingVisible(false);
      this.activity.dirty = false;
    }
  }

  final RewardRecordsActivity activity;
}
