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
    // Requests the next page only when no request is running and the step is 1. mLoading is set
    // before the request, so repeated scroll callbacks cannot start a second one.
    if ((!this.activity.mLoading) && (this.activity.mPageStep == 1))
    {
      this.activity.mLoading = true;
      this.activity.mPage += this.activity.mPageStep;
      this.activity.mListView.showLoadMore(true);
      TaskRequestParams params = new TaskRequestParams();
      // The random rd value gives every request a different URL.
      params.setGodId(this.activity.mGodId).setAction(20484).setReqPage(this.activity.mPage).setUrl("http://api.example/service/common?funid=13&rd=" + new Random().nextInt());
      this.activity.mDataLoader.loadData(params, this.activity.mRequestHandler, this.activity.mRequestListener);
    }
  }
  
  /**
   * Forwards pause and resume to the data loader, and does nothing if there is no loader yet.
   */
  @Override
  public final void setLoadingPaused(boolean paused)
  {
    if (this.activity.mDataLoader != null)
    {
      if (paused) {
        this.activity.mDataLoader.pause();
      } else {
        this.activity.mDataLoader.resume();
      }
    }
  }
}
