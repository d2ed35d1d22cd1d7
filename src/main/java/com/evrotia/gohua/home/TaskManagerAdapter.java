/*
 * Adapts the fragment's mDataLists into a list with two row types, section headers and task rows,
 * told apart by itemType. Rows are built in code as FrameLayouts holding tagged views, so binding
 * finds them with findViewWithTag rather than by id. Headers show typeName on a tinted band. Task
 * rows show the name, a ￥ price, a reward badge visible only for taskStatus 2, and a right arrow.
 * The adapter holds no data of its own and reads the fragment's list on every call.
 */
package com.evrotia.gohua.home;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.ScaleUtil;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.templateview.TemplateHeaderCheck;

final class TaskManagerAdapter
  extends BaseAdapter
  implements TemplateHeaderCheck
{
  final TaskManagerFragment fragment;
  
  public TaskManagerAdapter(TaskManagerFragment fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * View type 1 is the type getItemViewType gives header rows.
   */
  @Override
  public final boolean isHeaderType(int viewType)
  {
    return viewType == 1;
  }
  
  @Override
  public final int getCount()
  {
    return this.fragment.mDataLists.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.fragment.mDataLists.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final int getItemViewType(int position)
  {
    // -10000 marks a header row
    return ((TaskInfo)this.fragment.mDataLists.get(position)).itemType == -10000 ? 1 : 0;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    FrameLayout layout;
    // A row is built only when none is recycled; with two view types, a recycled row always
    // matches the item's type.
    if (convertView == null)
    {
      layout = new FrameLayout(this.fragment.mContext);
      if (((TaskInfo)this.fragment.mDataLists.get(position)).itemType != -10000)
      {
        layout.setLayoutParams(new AbsListView.LayoutParams(-1, this.fragment.mJobBodyH));
        layout.setPadding(this.fragment.mJobLeftM, 0, this.fragment.mJobLeftM, 0);
        TextView nameView = new TextView(this.fragment.mContext);
        nameView.setTag("name");
        nameView.setTextColor(-12303292);
        // Unit 0 is COMPLEX_UNIT_PX, so the scaled sizes are raw pixels.
        nameView.setTextSize(0, ScaleUtil.scaleWidth(48));
        // Gravity 19 is CENTER_VERTICAL | LEFT; the bottom margin lifts the name above centre, and
        // the price reuses that value as a top margin to sit below it.
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(-2, -2, 19);
        nameParams.bottomMargin = ScaleUtil.scaleHeight(40);
        layout.addView(nameView, nameParams);
        TextView numView = new TextView(this.fragment.mContext);
        numView.setTag("num");
        numView.setTextColor(-769226);
        numView.setTextSize(0, ScaleUtil.scaleWidth(48));
        FrameLayout.LayoutParams numParams = new FrameLayout.LayoutParams(-2, -2, 19);
        numParams.topMargin = nameParams.bottomMargin;
        layout.addView(numView, numParams);
        TextView rewardView = new TextView(this.fragment.mContext);
        rewardView.setTag("reward");
        rewardView.setTextColor(-1);
        rewardView.setGravity(Gravity.CENTER);
        rewardView.setTextSize(0, ScaleUtil.scaleWidth(36));
        // Gravity 21 is CENTER_VERTICAL | RIGHT; the 72-unit right margin keeps the badge clear of
        // the arrow, which also sits at the right.
        FrameLayout.LayoutParams rewardParams = new FrameLayout.LayoutParams(ScaleUtil.scaleWidth(160), -2, 21);
        rewardParams.rightMargin = ScaleUtil.scaleWidth(72);
        rewardView.setBackgroundResource(R.drawable.task_reward_bg);
        rewardView.setText(R.string.task_reward);
        layout.addView(rewardView, rewardParams);
        // Kept INVISIBLE, not GONE, so binding only has to toggle it for each task.
        rewardView.setVisibility(View.INVISIBLE);
        View arrowView = new View(this.fragment.mContext);
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(ScaleUtil.scaleWidth(24), ScaleUtil.scaleWidth(48), 21);
        arrowView.setBackgroundResource(R.drawable.task_arrow_r);
        layout.addView(arrowView, arrowParams);
      }
      else
      {
        // Header rows use mJobHeadH and hold only the text, indented by mJobLeftM to line up with
        // task names.
        layout.setLayoutParams(new AbsListView.LayoutParams(-1, this.fragment.mJobHeadH));
        TextView headerView = new TextView(this.fragment.mContext);
        headerView.setTag("header");
        headerView.setTextSize(0, ScaleUtil.scaleWidth(42));
        headerView.setTextColor(-8947849);
        headerView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        headerView.setBackgroundColor(-986896);
        headerView.setPadding(this.fragment.mJobLeftM, 0, 0, 0);
        layout.addView(headerView, new FrameLayout.LayoutParams(-1, this.fragment.mJobHeadH));
      }
    }
    else
    {
      layout = (FrameLayout)convertView;
    }
    if (((TaskInfo)this.fragment.mDataLists.get(position)).itemType != -10000)
    {
      TextView nameView = (TextView)layout.findViewWithTag("name");
      if (nameView != null) {
        nameView.setText(((TaskInfo)this.fragment.mDataLists.get(position)).name);
      }
      TextView numView = (TextView)layout.findViewWithTag("num");
      if (numView != null) {
        numView.setText("￥" + RewardManager.formatMoney(Double.valueOf(((TaskInfo)this.fragment.mDataLists.get(position)).price)));
      }
      TextView rewardView = (TextView)layout.findViewWithTag("reward");
      if (rewardView != null) {
        // rows are recycled, so the badge is hidden again for tasks without a reward
        rewardView.setVisibility(((TaskInfo)this.fragment.mDataLists.get(position)).taskStatus == 2 ? 0 : 4);
      }
      // Only task rows get the pressed-state background; headers keep their text's fixed colour.
      layout.setBackgroundResource(R.drawable.store_item_press_select);
    }
    else
    {
      TextView headerView = (TextView)layout.findViewWithTag("header");
      if (headerView != null) {
        headerView.setText(((TaskInfo)this.fragment.mDataLists.get(position)).typeName);
      }
    }
    return layout;
  }
  
  @Override
  public final int getViewTypeCount()
  {
    // Headers (1) and tasks (0), so recycled rows never cross between types.
    return 2;
  }
}
