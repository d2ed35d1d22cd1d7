/*
 * Builds a balance panel entirely in code. The panel has a header with current, today and history
 * amounts, a task list filled either from a network request or from locally cached task rows, and
 * two buttons plus a total badge that open other screens. The constructor lays everything out and
 * then calls requestRewardsIfDue. That method either reads cached tasks or asks ImageLoader to
 * fetch them, and the reply reaches RewardMessageHandler, which fills taskList. onResume refreshes
 * the amounts and repeats the due check, onDestroy stops message handling, and the update*Layout
 * methods shift views by a float factor.
 */
package com.evrotia.gohua.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.ScaleUtil;
import com.evrotia.gohua.codec.ScreenConfig;
import com.evrotia.gohua.defaulttheme.ThemeUtil;
import com.evrotia.gohua.defaulttheme.view.LifecycleListener;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.data.TaskGroup;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class MoneyScreenView extends android.widget.FrameLayout implements View.OnClickListener, LifecycleListener
{

	/**
	 * These sizes are static, so every instance's constructor rewrites them and all instances
	 * share the latest values; the update*Layout methods read them as well.
	 */
	static int pageMargin;
	private static int headerHeight;
	private static int listHeight;
	
    /**
     * Reset to zero whenever taskList is replaced, both here and in RewardMessageHandler.
     */
    Double totalMoney = 0.0;
    /**
     * The same list object is read or modified by listAdapter's owner, RewardMessageHandler and
     * TaskItemClickListener; onDestroy sets it to null.
     */
    ArrayList<TaskGroup> taskList;
    RewardListAdapter listAdapter;
    private FrameLayout contentLayer;
    FrameLayout buttonContainer;
    private FrameLayout listContainer;
    private ListView listView;
    private TextView moneyText;
    TextView totalButton;
    private Button inviteButton;
    private Button jobsButton;
    private TextView todayText;
    private TextView historyText;
    private Handler handler;
    /**
     * Set by onDestroy; RewardMessageHandler checks it and drops every message once it is true.
     */
    boolean destroyed = false;
    private ImageLoader historyLoader;
    
    /**
     * Field initializers run after super(context) returns, so getContext() already yields the
     * constructor's context here and the constructor body can use this field.
     */
    Context context = getContext();
    
    public MoneyScreenView(Context context)
    {
        super(context);
        // Called before any sizing below, which reads ScreenConfig.screenWidth and the status bar
        // height.
        ScreenConfig.updateScreenMetrics(this.context);
        
	    //页面容器
	    contentLayer = new FrameLayout(this.context);
	    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
	    // Content starts below the status bar, so every topMargin on contentLayer's children is
	    // measured from there.
	    layoutParams.topMargin = ScreenConfig.getStatusBarHeight(this.context);
		this.addView(contentLayer, layoutParams);
		
		headerHeight = ScaleUtil.scaleHeight(510);
		pageMargin = ScaleUtil.scaleWidth(48);
		// The list height is the scaled value of 580 design units (620 minus two margins of 20).
		listHeight = ScaleUtil.scaleHeight(620-20-20);
		
		//显示的头文字“当前余额”
		TextView textView = new TextView(this.context);
		textView.setTextColor(0xffffffff);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleHeight(48));
		textView.setText(R.string.screen_curr_money);
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = pageMargin;
		params.topMargin = ScaleUtil.scaleHeight(48);
		contentLayer.addView(textView, params);
		
		//头部内容容器 用来装小文本和大数字
		RelativeLayout headerContainer = new RelativeLayout(this.context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.topMargin = ScaleUtil.scaleHeight(120);
		contentLayer.addView(headerContainer, params);
		
		//显示数字“0.00”
		this.moneyText = new TextView(this.context);
		moneyText.setTextColor(0xffffffff);
		moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleHeight(180));
		moneyText.setText("0.00");
		//设置id和显示单行文本
		moneyText.setId(33);
	    moneyText.setSingleLine(true);
	    moneyText.setEllipsize(TextUtils.TruncateAt.END);
	    
	    //显示在左边
	    RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    rParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    rParams.leftMargin = pageMargin;
		headerContainer.addView(moneyText, rParams);
		
		//显示小文本“今日收入：0.00”
		todayText = new TextView(context);		
		todayText.setTextColor(0xccffffff);
		todayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(42));
		todayText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		todayText.setText(R.string.screen_today_money);
		
		todayText.setId(34);
		todayText.setSingleLine(true);
		todayText.setEllipsize(TextUtils.TruncateAt.END);
		
		rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // todayText starts at moneyText's top edge, sits to its right, and is pushed down by 55
	    // scaled units.
	    rParams.addRule(RelativeLayout.ALIGN_TOP, moneyText.getId());
	    rParams.addRule(RelativeLayout.RIGHT_OF, moneyText.getId());
	    rParams.topMargin = ScaleUtil.scaleHeight(55);
	    rParams.leftMargin = pageMargin;
		headerContainer.addView(todayText, rParams);
		
		//显示小文本“历史收入”
		historyText = new TextView(context);
		historyText.setTextColor(0xccffffff);
		historyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(42));
		historyText.setGravity(Gravity.CENTER);
		historyText.setText(R.string.screen_history_money);
		
		historyText.setSingleLine(true);
		historyText.setEllipsize(TextUtils.TruncateAt.END);
		
		rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // historyText sits on moneyText's bottom edge, lifted by 45 scaled units, and shares
	    // todayText's left edge, so the two small lines stack to the right of the large amount.
	    rParams.addRule(RelativeLayout.ALIGN_BOTTOM, moneyText.getId());
	    rParams.addRule(RelativeLayout.ALIGN_LEFT, todayText.getId());
	    rParams.bottomMargin = ScaleUtil.scaleHeight(45);
	    headerContainer.addView(historyText, rParams);
		
	    //显示分划线
	    View dividerView = new View(this.context);
	    // The width leaves pageMargin on each side; the +1 keeps the line at least one pixel tall
	    // if the scaled height of 1 comes out as zero.
	    params = new LayoutParams(ScreenConfig.screenWidth - (pageMargin * 2), ScaleUtil.scaleHeight(1) + 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	    dividerView.setBackgroundColor(0x33ffffff);
	    params.topMargin = ScaleUtil.scaleHeight(420);
		this.contentLayer.addView(dividerView, params);
		
	    //显示“赚钱任务”
		TextView jobsText = new TextView(this.context);
		jobsText.setTextColor(0xccffffff);
		jobsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleHeight(48));
		jobsText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		
		jobsText.setText(R.string.screen_earn_money_job);
		Drawable drawable = getResources().getDrawable(R.drawable.screen_job_icon);
		drawable.setBounds(0, 0, ScaleUtil.scaleHeight(56), ScaleUtil.scaleHeight(64));
		jobsText.setCompoundDrawables(drawable, null, null, null);
		jobsText.setCompoundDrawablePadding(ScaleUtil.scaleWidth(24));
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		// jobsText sits 16 scaled units below headerHeight, where totalButton's top is, so both
		// share the row under the divider.
		params.topMargin = headerHeight + ScaleUtil.scaleHeight(16);
	    params.leftMargin = pageMargin;
		contentLayer.addView(jobsText, params);
		
		//显示“0.00”
		totalButton = new TextView(this.context);
		totalButton.setTextColor(0xffffffff);
		totalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleHeight(48));
		totalButton.setGravity(Gravity.CENTER);
		totalButton.setText("0.00");
		
		totalButton.setBackgroundResource(R.drawable.screen_total_selected);
		// Same size, gravity and margins that updateTotalButtonLayout builds with a factor of 0,
		// so that method starts from this position.
		params = new LayoutParams(ScaleUtil.scaleWidth(162), ScaleUtil.scaleWidth(72), Gravity.TOP | Gravity.RIGHT);
		params.topMargin = headerHeight;
		params.rightMargin = pageMargin;
		contentLayer.addView(totalButton, params);
		totalButton.setOnClickListener(this);
		
		//显示列表
		taskList = new ArrayList();
		//初始化空的listView
		listView = new ListView(this.context);
		// Same size and top margin that updateListLayout builds with an offset of 0.
		params = new LayoutParams(ScreenConfig.screenWidth - (pageMargin * 2), listHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		params.topMargin = ScaleUtil.scaleHeight(650);
		if(listContainer == null ) {
			listContainer = new FrameLayout(this.context);
			listContainer.addView(listView);
			contentLayer.addView(listContainer, params);
		}
		//初始化ListView adapter
		listAdapter = new RewardListAdapter(this);
		//给listView设置adapter 
		listView.setAdapter(listAdapter);
		
		//往listView添加更多设置、
        listView.setFadingEdgeLength(0);
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);
        
        listView.setDivider(null);
        
        // The ListView has no header rows, so a clicked position is used directly as a taskList
        // index by the listener.
        listView.setOnItemClickListener(new TaskItemClickListener(this));
		
        //底部并排显示两个按钮
        int buttonWidth = ScaleUtil.scaleWidth(396);
        int buttonHeight = ScaleUtil.scaleWidth(108);
        buttonContainer = new FrameLayout(this.context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM | Gravity.CENTER);
		// The bottom margin is 300 scaled units, or on API 19 and up 350 scaled units minus the
		// status bar height; updateButtonBarLayout repeats this rule and must stay in step with
		// it.
		params.bottomMargin = ScaleUtil.scaleHeight(300);
        if (Build.VERSION.SDK_INT >= 19) {
        	//减去状态栏高度
        	params.bottomMargin = ScaleUtil.scaleHeight(350) - ScreenConfig.statusBarHeight;
        }
		contentLayer.addView(buttonContainer, params);
		
		inviteButton = new Button(this.context);
		inviteButton.setTextColor(0xffffffff);
		inviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleHeight(48));
		inviteButton.setGravity(Gravity.CENTER);
		inviteButton.setText(R.string.screen_add_friends);
		inviteButton.setBackgroundResource(R.drawable.screen_btn_selected);
		params = new LayoutParams(buttonWidth, buttonHeight, Gravity.BOTTOM | Gravity.CENTER);
		// Under BOTTOM|CENTER gravity a FrameLayout offsets a child by leftMargin minus
		// rightMargin. This right margin therefore shifts the invite button left of centre, and
		// the equal left margin given to jobsButton shifts it right, so the two sit side by side.
		params.rightMargin = ScaleUtil.scaleWidth(250);
		buttonContainer.addView(inviteButton, params);
		
		
		jobsButton = new Button(this.context);
		jobsButton.setTextColor(0xffffffff);
		jobsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleHeight(48));
		jobsButton.setGravity(Gravity.CENTER);
		jobsButton.setText(R.string.navi_1);
		jobsButton.setBackgroundResource(R.drawable.screen_btn_selected);
		LayoutParams jobsParams = new LayoutParams(buttonWidth, buttonHeight, Gravity.BOTTOM | Gravity.CENTER);
		jobsParams.leftMargin = params.rightMargin;
		buttonContainer.addView(jobsButton, jobsParams);

		inviteButton.setOnClickListener(this);
	    jobsButton.setOnClickListener(this);
	    // The handler has to exist before requestRewardsIfDue hands it to the loader, and
	    // listAdapter before loadCachedTasks notifies it, which is why this call comes last.
	    if( handler == null ) {
	        if( taskList != null) {
	        	//加载监听方法
	        	handler = new RewardMessageHandler(this); 
	        }
	      }
	    //按请求间隔加载任务列表或者读缓存
	    requestRewardsIfDue();
    }

    
    /**
     * Chooses between cached and fresh tasks using two stored values in seconds: the last request
     * time and the request interval. If either value fails to parse, both become 0, so their sum
     * never exceeds now and a request is made.
     */
    private void requestRewardsIfDue() {
        long now = System.currentTimeMillis() / 1000;
        String lastReqTimeStr = RewardManager.INSTANCE.loadReward(context, "left_screen_req_time");
        String reqIntervalStr = RewardManager.INSTANCE.loadReward(context, "left_screen_req_reqinter");
        
        long lastReqTime = 0;
        long reqInterval = 0;
        try {
            lastReqTime = Long.parseLong(lastReqTimeStr);
            reqInterval = Long.parseLong(reqIntervalStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            lastReqTime = 0;
            reqInterval = 0;
        }
        //如果不到请求间隔
        if(reqInterval + lastReqTime > now && !RewardManager.noticeChanged) {
            loadCachedTasks();
        } else {
            // this refetch answers the changed notice; later resumes use the interval again
            RewardManager.noticeChanged = false;
            //构建参数实体
        	TaskRequestParams p = new TaskRequestParams();
            // The rd parameter carries a random integer so each request URL differs; entrid 3
            // matches the entrid_id that loadCachedTasks filters on.
            p.setEntrid(3).setUrl("http://tasks.example/service/common?funid=11&rd=" + new Random().nextInt());
            
            // The loader is fetched and initialized only on the first request from this view; its
            // results come back as messages to handler.
            if( historyLoader == null) {
            	//初始化加载器
            	historyLoader = ImageLoader.getInstance();
            	//初始化配置类
            	ImageLoaderConfig config = ImageLoaderConfig.from(context);
            	historyLoader.init(config);
            }
            historyLoader.loadData(p, handler, context); 
            	
            // The time is saved as soon as the request is issued, not when results arrive, so the
            // next interval counts from the request start whatever the reply turns out to be.
            long time = System.currentTimeMillis() / 1000;
            RewardManager.INSTANCE.saveReward(context, "left_screen_req_time", time + "");
        }
    }

    /**
     * 读取缓存的任务数据
     */
    final void loadCachedTasks() {
        // Reads cached rows only while taskList is empty, so tasks already shown are never
        // overwritten. It queries top-level rows (father_id below zero) for entrid 3 and groups
        // them with TaskGroup.wrapTasks. The list is replaced only if at least one group results;
        // otherwise it stays empty.
        if(taskList.size() <= 0) {
            List list = TaskDataHelper.queryTasksWhere(context.getContentResolver(),
                    "entrid_id = ?  AND father_id < 0",
                    new String[] {"3"});//通过采用对应的entrid
            List<TaskGroup> taskGroups = TaskGroup.wrapTasks(list);
            if(taskGroups != null && taskGroups.size() > 0) {
                taskList.clear();
                totalMoney = 0.0;
                taskList.addAll(taskGroups);//加载缓存任务组
                listAdapter.notifyDataSetChanged();
                list.clear();
            }
        }
    }
    
    /**
     * Moves the total badge left of its right edge by factor × scaleWidth(100) beyond pageMargin.
     * Example: factor 0.5 with scaleWidth(100) = 100 gives rightMargin pageMargin + 50, and factor
     * 0 restores the constructor layout.
     */
    public final void updateTotalButtonLayout(float param)
    {
        LayoutParams params = new LayoutParams(ScaleUtil.scaleWidth(162), ScaleUtil.scaleWidth(72), Gravity.TOP | Gravity.RIGHT);
        params.topMargin = headerHeight;
        params.rightMargin = pageMargin + ((int)((float)ScaleUtil.scaleWidth(100) * param * 1.0F));
        totalButton.setLayoutParams(params);
    }

    
    /**
     * Rebuilds the button bar params with a right margin of factor × scaleWidth(250), which shifts
     * the centred bar left, while the bottom margin repeats the constructor's API-dependent rule;
     * factor 0 gives the constructor's placement.
     */
    public final void updateButtonBarLayout(float param)
    {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM | Gravity.CENTER);
        params.rightMargin = ((int)(param * (float)ScaleUtil.scaleWidth(250) * 1.0F));
		params.bottomMargin = ScaleUtil.scaleHeight(300);
        if (Build.VERSION.SDK_INT >= 19) {
        	//减去状态栏高度
        	params.bottomMargin = ScaleUtil.scaleHeight(350) - ScreenConfig.statusBarHeight;
        }
        buttonContainer.setLayoutParams(params);
    }

    /**
     * 水平滑动时，动态计算ListView的位置，并动态的更新
     */
    public final void updateListLayout(float offset)
    {
        // Under horizontal centre gravity a right margin of offset × scaleWidth(180) shifts the
        // list left. For example, offset 1 with scaleWidth(180) = 180 moves it 180 px, and offset
        // 0 matches the constructor.
        LayoutParams params = new LayoutParams(ScreenConfig.screenWidth - (pageMargin * 2), listHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = ScaleUtil.scaleHeight(650);
        params.rightMargin = ((int)(offset * (float)ScaleUtil.scaleWidth(180) * 1.0F));
        listContainer.setLayoutParams(params);
    }
    
    @Override
    public final void onClick(View view)
    {
        // The three checks are independent, but a view equals at most one button, so a click opens
        // at most one screen. Each intent gets NEW_TASK, which Android requires when an activity
        // is started from a non-activity context, and is handed to ThemeUtil.sendUnlockBroadcast
        // instead of startActivity.
        if(view == jobsButton)
        {
        	EventReporter.getInstance(context).reportClickHi(context);
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            EventReporter.getInstance(context).reportHomeIn(context, "1");
            ThemeUtil.sendUnlockBroadcast(getContext(), null, intent);
        }
        if(view == totalButton){
        	//锁屏金额控件，点进去到金额获得任务界面
        	EventReporter.getInstance(context).reportTaskAmount(context);
        	Intent intent = new Intent(context, TaskActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ThemeUtil.sendUnlockBroadcast(getContext(), null, intent);
        }
        if(view == inviteButton)
        {
        	EventReporter.getInstance(context).reportClickInvite(context);//点击邀请界面
            Intent intent = new Intent(context, InviteFriendActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same entranceid value that AppLaunchClickListener sends.
            intent.putExtra("entranceid", "1");
            ThemeUtil.sendUnlockBroadcast(getContext(), null, intent);
        }
    }

    /**
     * 设置界面销毁，清空集合数据
     */
    @Override
    public final void onDestroy()
    {
        // RewardMessageHandler checks this flag, so replies posted after this point are ignored,
        // while removeCallbacksAndMessages clears only what is already queued.
        destroyed = true;
        //移除队列中所有回调和消息
        handler.removeCallbacksAndMessages(null);
        if(taskList != null)
        {
            taskList.clear();
            taskList = null;
        }
        
    }

    @Override
    public final void onMonitor(Bundle bundle)
    {
    }

    @Override
    public final void onPause()
    {
    }

    @Override
    public final void onResume()
    {
        // Runs on every resume: refreshes the three amount texts from stored reward values, then
        // repeats the due check so the task list is refetched once the interval has passed.
        if(moneyText != null)
        {
        	String account_money_size = null;
        	account_money_size = RewardManager.INSTANCE.loadReward(context, "account_money");
            moneyText.setText(account_money_size);
        }
        if(todayText != null)
        {
            String todayStr = context.getResources().getString(R.string.screen_today_money);
            String todayMoney = RewardManager.INSTANCE.loadReward(context, "today_reward");
            // The label and the stored amount are joined with two spaces, for example the today
            // label, then "  ", then "1.20".
            todayStr = todayStr + "  " + todayMoney;
            todayText.setText(todayStr);
        }
        if(historyText != null)
        {
            String historyStr = context.getResources().getString(R.string.screen_history_money);
            String historyMoney = RewardManager.INSTANCE.loadReward(context, "history_reward");
            historyStr = historyStr + "  " + historyMoney;
            historyText.setText(historyStr);
        }
        requestRewardsIfDue();
    }

    @Override
    public final void onStart(Bundle bundle)
    {
    }

    @Override
    public final void onStop()
    {
    }
}
