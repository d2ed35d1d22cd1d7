/*
 * Click listener that finishes the RewardRecordsActivity passed to its constructor, whatever view
 * was clicked.
 */
package com.evrotia.gohua.home;

import android.view.View;

final class RewardFinishListener implements View.OnClickListener
{
  RewardFinishListener(RewardRecordsActivity rewardRecordsActivity)
  {
    this.activity = rewardRecordsActivity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }

  final RewardRecordsActivity activity;
}
