package com.evrotia.gohua.home;

import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.LoadMoreCallback;

import java.util.Random;

/**
 * Paging callback for the reward records list. It reads and updates the activity's paging state
 * directly.
 */
final class RewardRecordsListener
  implements LoadMoreCallback
{
  final RewardRecordsActivity activity;
  
  RewardRecordsListener(RewardRecordsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void loadMore()
  {
    // Requests the next page only when no request is running and the last page's paging flag was
    // 1. dirty is set before the request, so repeated scroll callbacks cannot start a second one.
    if ((!this.activity.dirty) && (this.activity.pageSize == 1))
    {
      this.activity.dirty = true;
      this.activity.page += this.activity.pageSize;
      this.activity.listContainer.setBottomLoadingVisible(true);
      TaskRequestParams params = new TaskRequestParams();
      // The random rd value gives every request a different URL.
      params.setGodId(this.activity.userId).setAction(20484).setReqPage(this.activity.page).setUrl("http://api.example/service/common?funid=13&rd=" + new Random().nextInt());
      this.activity.rewardManager.loadData(params, this.activity.handler, this.activity.context);
    }
  }
  
  /**
   * Forwards pause and resume to the data loader, and does nothing if there is no loader yet.
   */
  @Override
  public final void setLoadingPaused(boolean paused)
  {
    if (this.activity.rewardManager != null)
    {
      if (paused) {
        this.activity.rewardManager.pause();
      } else {
        this.activity.rewardManager.resume();
      }
    }
  }
}
