/*
 * Fragment that shows a white page with a title bar and a pinned-section list of cached tasks of
 * one type, the third entry of the task_type string array. onCreateView builds the title and a
 * loading container, registers for task-list changes and may show a login reminder. addJopsList
 * builds and refills the list, and it runs on every resume and on every change notification.
 * onDestroy clears the rows and unregisters.
 */
package com.evrotia.gohua.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.codec.ScaleUtil;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.templateview.PinnedSectionListView;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TaskManagerFragment extends Fragment implements View.OnClickListener ,TaskListChangeListener{
  private ThemeFrameLayout mContainer;
  private FrameLayout mFrameLy;
  /**
   * Pixel sizes set once by initSize in onCreateView, before any view is added.
   */
  int mJobLeftM;
  int mJobHeadH;
  int mJobBodyH;
  private int mTopH;
  private ImageView mbackimg;
  private PinnedSectionListView mListViews;
  /**
   * Stays null until the first addJopsList call, which uses that to build the list view only once.
   */
  List mDataLists;
  Context mContext;
  private TextView mTaskName;
  private TaskManagerAdapter mMyAdapters;
  private String[] mTaskTypes = null;
private static final int HEAD_ID = -10000;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mContext = getActivity();
    mFrameLy = new FrameLayout(mContext);
    mFrameLy.setBackgroundColor(0xffffffff);
    // The order matters: addTitle and addContainer both need mTopH from initSize, and the
    // container is placed under the title by that height.
    initSize();
    addTitle();
    addContainer();
    // While registered, each taskListChange call rebuilds the list; onDestroy removes the
    // registration.
    RewardManager.INSTANCE.addListener(this);
    loginTips(mContext);
    return mFrameLy;
  }

  @Override
  public void onClick(View v) {
    if(v == mbackimg){
      getActivity().finish();
    }
  }
  private void initSize() {
    mTopH = getResources().getDimensionPixelSize(R.dimen.store_title_height);
    mJobBodyH = ScaleUtil.scaleHeight(216);
    mJobHeadH = ScaleUtil.scaleHeight(129);
    mJobLeftM = ScaleUtil.scaleWidth(48);
  }
  private void addTitle() {
    View view = LayoutInflater.from(mContext).inflate(R.layout.store_title_layout, null, false);
    mTaskName = (TextView) view.findViewById(R.id.store_tile_tv2);
    mTaskName.setVisibility(View.VISIBLE);
    mTaskName.setText(R.string.task_name);
    mbackimg = (ImageView) view.findViewById(R.id.store_back_title_image);
    mbackimg.setVisibility(View.VISIBLE);
    mbackimg.setOnClickListener(this);
    FrameLayout.LayoutParams mContainerLy = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mTopH, Gravity.TOP | Gravity.LEFT);
    mFrameLy.addView(view, mContainerLy);
  }
  private void addContainer() {
    if (mContainer == null) {
      mContainer = new ThemeFrameLayout(mContext);
      FrameLayout.LayoutParams mContainerLy = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
      // The top margin is the title height minus the item padding, so the container overlaps the
      // bottom of the title bar by that padding.
      mContainerLy.topMargin = mTopH - getResources().getDimensionPixelSize(R.dimen.store_item_tb_padding);
      String logMsg = "mTopH = "+mTopH;
      LogBuffer.flush();
      mFrameLy.addView(mContainer, mContainerLy);
      // The container starts in the non-empty state with loading shown until addJopsList has run.
      mContainer.setEmptyOrErrorState(false , 1);
      mContainer.setLoadingVisible(true);
    }
  }

  final void addJopsList() {
    // First call only: reads the type names, creates the row list and adds the list view to the
    // container; later calls reuse them.
    if (mDataLists == null) {
      mTaskTypes = getResources().getStringArray(R.array.task_type);
      mDataLists = new ArrayList<>();
      addOneJobList();
      mContainer.addView(mListViews);
    }
    // Rebuilds the rows from scratch: first a header row, whose itemType equals HEAD_ID, naming
    // the type, then each task of that type whose taskId isn't already listed, so duplicate ids
    // keep only their first occurrence. No header is added when the query returns nothing.
    mDataLists.clear();
        List taskInfo = getEveryTypeTasks(mTaskTypes[2]);
        if(taskInfo != null && taskInfo.size()>0){
            TaskInfo infoHeader = new TaskInfo();
            infoHeader.itemType = -10000;
            infoHeader.typeName = mTaskTypes[2];
            mDataLists.add(infoHeader);
            String logMsg = "infoHeader ="+infoHeader;
            LogBuffer.flush();
            for (TaskInfo info : (List<TaskInfo>)taskInfo) {
                if (!queryListById(mDataLists, info.taskId)) {
                    mDataLists.add(info);
                }
            }
        }
    // With no rows, the network decides the state: with a connection the container shows the
    // no-data reason text, and without one it shows the other error state; loading is hidden
    // either way.
    if(mDataLists.size()>0){
        mContainer.setEmptyOrErrorState(false , 1);
    }else{
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            mContainer.setEmptyOrErrorState(true , 2);
            TextView textView = (TextView) mContainer.findViewById(R.id.not_data_reason);
            textView.setText(R.string.task_list_null);
        } else {
            mContainer.setEmptyOrErrorState(true , 1);
        }
    }
    mContainer.setLoadingVisible(false);
    mMyAdapters.notifyDataSetChanged();
  }
  private void addOneJobList() {
    mListViews = new PinnedSectionListView(mContext);
    mMyAdapters = new TaskManagerAdapter(this);
    mListViews.setAdapter(mMyAdapters);
    mListViews.setFadingEdgeLength(0);
    mListViews.setSelector(new ColorDrawable(0));
    mListViews.setCacheColorHint(0);
    mListViews.setVerticalFadingEdgeEnabled(false);
    mListViews.setVerticalScrollBarEnabled(false);
    mListViews.setFooterDividersEnabled(false);
    mListViews.setDivider(new ColorDrawable(Color.parseColor("#ffe2e2e2")));
    // The extra pixel keeps the divider visible if the scaled height of 1 comes out as zero.
    mListViews.setDividerHeight(ScaleUtil.scaleHeight(1)+1);
      mListViews.setFooterDividersEnabled(true);
    mListViews.setOnItemClickListener(new TaskManagerItemClickListener(this));
  }

  private List getEveryTypeTasks(String taskName) {
    // Top-level cached rows (father_id below zero) whose typename equals the given name.
    List localTasks = TaskDataHelper.queryTasksWhere(mContext.getContentResolver(), "typename = ?  AND father_id < 0", new String[]{taskName});
    return localTasks;
  }

  /**
   * Linear scan for a matching taskId, so filling n tasks costs up to n² comparisons.
   */
  private boolean queryListById(List infoList, int id) {
    boolean sameId = false;
    for(TaskInfo info : (List<TaskInfo>)infoList){
      if(info.taskId == id){
        sameId = true;
        break;
      }
    }
    return sameId;
  };

  /**
   * Shows the login reminder only when the account login isn't valid, at most once per calendar
   * day and at most three times in total. The count stays 0 if the stored value doesn't parse.
   * Example: a stored count of 2 and a last date of yesterday give a toast, a count of 3 and
   * today's date, and no toast after that.
   */
  private void loginTips(Context context){
    int times = 0;
    String noLoginTips = RewardManager.INSTANCE.loadReward(mContext,"no_login_tips_count");
    try{
      times = Integer.parseInt(noLoginTips);
    }catch (Exception e){
      e.printStackTrace();
    }
    if(times<3){
      if(!AccountManager.getInstance(context).isLoginValid()){
        String lastDateStr = RewardManager.INSTANCE.loadReward(mContext,"no_login_tips_time");
        Date now = new Date();
        // Dates are compared as yyyy-MM-dd strings in the device's time zone; Locale.US keeps the
        // digits ASCII.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currDateStr = sf.format(now);
        if (!currDateStr.equals(lastDateStr)) {
          Toast.makeText(context , R.string.task_login_tips , Toast.LENGTH_SHORT).show();
          times ++;
          RewardManager.INSTANCE.saveReward(mContext,"no_login_tips_count", ""+times);
          RewardManager.INSTANCE.saveReward(mContext,"no_login_tips_time", currDateStr);
        }
      }
    }
  }
  @Override
  public void onDestroy() {
    LogBuffer.flush();
    if(mDataLists != null){
      mDataLists.clear();
    }
    RewardManager.removeListener(this);
    super.onDestroy();
  }
  @Override
  public void onResume() {
    // Rebuilding on every resume lets changes to the local task store show up when the user
    // returns to this screen.
    addJopsList();
    super.onResume();
  }

  @Override
  public void taskListChange() {
    addJopsList();
  }
}
