/*
 * Builds the home screen in code as one FrameLayout. A header shows the account balance, and two
 * half-width tiles below it show the claimable reward and the historical total, with a grid under
 * them. onStart resets the first-run flag and calls init, which either sends a task request
 * through the loader singleton with a handler bound to this fragment or, when offline, fills
 * values from RewardManager's stored rewards. onResume re-reads the stored amounts into the text
 * views. stepToNum starts at most one MoneyUpdateRunnable thread per onStart cycle. The static tab
 * listener and entrance id are shared across instances.
 */
package com.evrotia.gohua.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.NetworkUtils;
import com.evrotia.gohua.codec.ScaleUtil;
import com.evrotia.gohua.codec.ScreenConfig;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.NetworkChangeMonitor;
import com.evrotia.gohua.store.RefreshCallback;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private static final int STEP_COUNT = 10;

    /**
     * Set to "0" when the left tile is clicked and exposed through getEntranceid; it is static, so
     * every instance and caller sees the last value.
     */
    private static String sEntranceid = "";
    private FrameLayout mFrameLy;
    /**
     * These initial values are computed again in onCreateView, after screen metrics are updated,
     * so the layout uses the current screen.
     */
    private int mTopH = ScaleUtil.scaleHeight(540);
    private int mLeftM = ScaleUtil.scaleWidth(72);
    private int mSencondH = ScaleUtil.scaleHeight(288);
    private static final int REF_NUM = 4660;
    /** 任务后台请求类 */
    private ImageLoader mDataLoader;
    /** 左右 按钮 容器 */
    private FrameLayout mSecondLeftMainFL, mSecondRightMainFL;
    /** 跳转到另一个 tab 的 索引 */
    private static IndexMapper sIHomeTabtablistener;
    /** 我的账户金额 */
    TextView mCurrentMoney;
    /** 可提现金额 */
    TextView mFutureMoney;
    /** 历史收入 金额 */
    private TextView mHistoryTotal;

    /** 可领取的奖励总额 */
    Double mJobMoneyTotal = 0.0;
    /**
     * Created lazily by initHandler and passed to the loader, which delivers request results to
     * this fragment through it.
     */
    Handler mHandler;
    List<TaskInfo> mList = new ArrayList<TaskInfo>();
    /**
     * Gates stepToNum so the number thread starts once, and onStart resets it each time. While it
     * stays true, onResume leaves the claimable-reward text as it is.
     */
    boolean mIsFirstTime = true;
    public static long sTOADYTASKGETTIME = 0L;

    // ============ 任务相关变量

    Context mContext;
    private NetworkChangeMonitor mReceive;

    private void addGridAffairs() {
        HomeGridView gridView = new HomeGridView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP);
        // The header height plus the tile-row height places the grid directly under the tile row.
        lp.topMargin = mTopH + mSencondH;
        mFrameLy.addView(gridView, lp);
    }

    /**
     * 第二行 左侧 可提现金额
     */
    private void addSecondLeft() {

        mSecondLeftMainFL = new FrameLayout(mContext);
        // Each tile takes half the screen width, one aligned left and one right, both starting at
        // mTopH.
        int w_ = ScreenConfig.screenWidth / 2;
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(w_,
                mSencondH, Gravity.TOP | Gravity.LEFT);
        lParams.topMargin = mTopH;
        mSecondLeftMainFL.setBackgroundResource(R.drawable.task_num_press_select);
        mSecondLeftMainFL.setClickable(true);
        mFrameLy.addView(mSecondLeftMainFL, lParams);

        RelativeLayout leftLy = new RelativeLayout(mContext);
        FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT);
        llParams.leftMargin = mLeftM;
        mSecondLeftMainFL.addView(leftLy, llParams);

        TextView totalTitle = new TextView(mContext);
        totalTitle.setTextColor(0xff999999);
        totalTitle.setTextSize(0, ScaleUtil.scaleWidth(42));
        totalTitle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        totalTitle.setText(R.string.home_job_money_tip);
        // Both tiles give their title id 32. Each title sits in its own RelativeLayout, so the
        // BELOW and ALIGN_LEFT rules resolve within that parent.
        totalTitle.setId(32);
        RelativeLayout.LayoutParams tlParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftLy.addView(totalTitle, tlParams);

        mFutureMoney = new TextView(mContext);
        mFutureMoney.setTextColor(0xff555555);
        mFutureMoney.setTextSize(0, ScaleUtil.scaleWidth(96));
        mFutureMoney.setText("0.00");
        mFutureMoney.setSingleLine(true);
        mFutureMoney.setEllipsize(TruncateAt.END);
        RelativeLayout.LayoutParams mmlParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mmlParams.addRule(RelativeLayout.BELOW, totalTitle.getId());
        mmlParams.addRule(RelativeLayout.ALIGN_LEFT, totalTitle.getId());
        leftLy.addView(mFutureMoney, mmlParams);

        // Clicks reach onClick, which tells the tiles apart by identity against mSecondLeftMainFL.
        mSecondLeftMainFL.setOnClickListener(this);

    }

    private void addSecondRight() {

        mSecondRightMainFL = new FrameLayout(mContext);
        int w_ = ScreenConfig.screenWidth / 2;
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(w_,
                mSencondH, Gravity.TOP | Gravity.RIGHT);
        lParams.topMargin = mTopH;
        mSecondRightMainFL.setBackgroundResource(R.drawable.task_num_press_select);
        mSecondRightMainFL.setClickable(true);
        mFrameLy.addView(mSecondRightMainFL, lParams);

        RelativeLayout rightLy = new RelativeLayout(mContext);
        FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT);
        llParams.leftMargin = mLeftM;
        mSecondRightMainFL.addView(rightLy, llParams);

        TextView totalTitle = new TextView(mContext);
        totalTitle.setTextColor(0xff999999);
        totalTitle.setTextSize(0, ScaleUtil.scaleWidth(42));
        totalTitle.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        totalTitle.setText(R.string.home_jobtotal_money_tip);
        totalTitle.setId(32);
        RelativeLayout.LayoutParams tlParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightLy.addView(totalTitle, tlParams);

        mHistoryTotal = new TextView(mContext);
        mHistoryTotal.setTextColor(0xff555555);
        mHistoryTotal.setTextSize(0, ScaleUtil.scaleWidth(96));
        mHistoryTotal.setText("0.00");
        mHistoryTotal.setSingleLine(true);
        mHistoryTotal.setEllipsize(TruncateAt.END);
        RelativeLayout.LayoutParams mmlParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mmlParams.addRule(RelativeLayout.BELOW, totalTitle.getId());
        mmlParams.addRule(RelativeLayout.ALIGN_LEFT, totalTitle.getId());
        rightLy.addView(mHistoryTotal, mmlParams);

        mSecondRightMainFL.setOnClickListener(this);

        View line_ = new View(mContext);
        // A vertical divider on the left edge of the right tile separates the two tiles. The +1
        // keeps it at least one pixel wide even if the scaled width is 0.
        FrameLayout.LayoutParams l2Params = new FrameLayout.LayoutParams(
                ScaleUtil.scaleWidth(2) + 1, ScaleUtil.scaleHeight(168),
                Gravity.CENTER_VERTICAL | Gravity.LEFT);
        line_.setBackgroundColor(0xFFE4E7E7);
        mSecondRightMainFL.addView(line_, l2Params);
    }

    private void addTop() {
        FrameLayout topLy = new FrameLayout(mContext);
        // The header is 45 scaled units taller than mTopH. Because it is added after the tiles, it
        // draws over the top of the tile row.
        FrameLayout.LayoutParams lP = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mTopH + ScaleUtil.scaleHeight(45),
                Gravity.TOP);
        topLy.setBackgroundResource(R.drawable.home_bg_head);
        mFrameLy.addView(topLy, lP);

        mCurrentMoney = new TextView(mContext);
        mCurrentMoney.setTextColor(0xffffffff);
        mCurrentMoney.setTextSize(0, ScaleUtil.scaleWidth(270));
        mCurrentMoney.setText("0.00");
        mCurrentMoney.setSingleLine(true);
        mCurrentMoney.setEllipsize(TruncateAt.END);
        FrameLayout.LayoutParams mmlParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mmlParams.leftMargin = mLeftM;
        // The scaled top margin pushes the large balance text below the small label, which is
        // placed at a top margin of scaleHeight(48).
        mmlParams.topMargin = ScaleUtil.scaleHeight(40);
        topLy.addView(mCurrentMoney, mmlParams);

        TextView gotho = new TextView(mContext);
        gotho.setTextColor(0xffffffff);
        gotho.setTextSize(0, ScaleUtil.scaleWidth(48));
        gotho.setText(R.string.home_money_num);
        FrameLayout.LayoutParams gParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        gParams.leftMargin = mLeftM;
        gParams.topMargin = ScaleUtil.scaleHeight(48);
        topLy.addView(gotho, gParams);
    }

    /**
     * Reads the stored claimable reward. Only when it parses to 0 does it re-query the valid tasks
     * and hand their count to a RewardCallback, and either way it then tries to start the number
     * thread.
     */
    final void getData(Bundle saveInstance) {

        RewardManager rm = RewardManager.INSTANCE;
        String currentString = rm.loadReward(mContext, "can_reward");
        mJobMoneyTotal = RewardManager.parseMoney(currentString);
        if (mJobMoneyTotal == 0) {
            // the sum is taken from the list just queried, so the callback runs after it is set
            mList = TaskDataHelper.queryValidTasks(mContext.getContentResolver(), null);
            new RewardCallback(this).mapIndex(mList.size());
        }
        stepToNum();
    }

    public static String getEntranceid() {
        return sEntranceid;
    }

    /**
     * 获取数据
     */
    final void init() {
        // The handler must exist before loadData, because the loader posts results to it.
        initHandler();

        boolean isNet = NetworkUtils.isNetworkAvailable(mContext);
        if (isNet) {
            TaskRequestParams par_ = new TaskRequestParams();
            // A fresh random number goes into the rd parameter, so successive request URLs differ.
            int ref = new Random().nextInt();
            par_.setEntrid(1).setUrl(
                    "http://service.example/appservice/common?funid=11&rd=" + ref);
            // The loader singleton is initialized only the first time this fragment uses it, and
            // later calls reuse it.
            if (mDataLoader == null) {
                mDataLoader = ImageLoader.getInstance();
                ImageLoaderConfig config_ = ImageLoaderConfig
                        .from(mContext);
                mDataLoader.init(config_);
            }
            mDataLoader.loadData(par_, mHandler, mContext);
        } else {
            // The offline path reads cached values instead of sending a request.
            loadCacheData();
        }
    }

    private void initHandler() {
        if (mHandler == null) {
            mHandler = new HomeFragmentHandler(this);
        }
    }

    /**
     * 无网络时 从 缓存 中 加载数据
     */

    final void loadCacheData() {
        RewardManager rm = RewardManager.INSTANCE;
        String currentString = rm.loadReward(mContext, "can_reward");
        mJobMoneyTotal = RewardManager.parseMoney(currentString);
        if (mJobMoneyTotal > 0) {
            stepToNum();
        }
        String historyString = rm.loadReward(mContext, "history_reward");
        mHistoryTotal.setText(historyString);
    }

    public static void setHomeTabListener(IndexMapper l_) {
        sIHomeTabtablistener = l_;
    }

    /**
     * 仅在首次调用时 启动数字刷新线程
     */
    private void stepToNum() {
        // The flag is cleared before the thread starts, so a second call in the same cycle does
        // nothing until onStart sets it back to true.
        if (mIsFirstTime) {
            mIsFirstTime = false;
            Thread numberAni = new Thread(new MoneyUpdateRunnable(this));
            numberAni.start();
        }
    }

    @Override
    public void onClick(View view_) {
        // The left tile records entrance "0" and asks the tab listener to switch to index 3.
        // setHomeTabListener must have been called before any click.
        if (view_ == mSecondLeftMainFL) {
            sEntranceid = "0";
            sIHomeTabtablistener.mapIndex(3);
            EventReporter.getInstance(mContext).reportC000Full(mContext);
        } else if (view_ == mSecondRightMainFL) {
            // The right tile opens the reward records screen, passing entrance "0" as an extra.
            EventReporter.getInstance(mContext).reportC000Co(mContext);
            Intent intent = new Intent(mContext, RewardRecordsActivity.class);
            intent.putExtra("entranceid", "0");
            mContext.startActivity(intent);
        }

    }

    @Override
    public View onCreateView(LayoutInflater public_inflater, ViewGroup container,
            Bundle saveInstance) {
        // The activity is the context for every view built below, and for the requests that
        // onStart sends later.
        mContext = getActivity();
        // Metrics are updated first so that the ScaleUtil values recomputed on the next lines
        // match this screen.
        ScreenConfig.updateScreenMetrics(mContext);
        mFrameLy = new FrameLayout(mContext);
        mFrameLy.setBackgroundColor(0xffffffff);
        mTopH = ScaleUtil.scaleHeight(540);
        mLeftM = ScaleUtil.scaleWidth(72);
        mSencondH = ScaleUtil.scaleHeight(288);
        // Order matters for overlap: the tiles are added before the header so the header draws on
        // top, and the grid is added last.
        addSecondLeft();
        addSecondRight();
        addTop();
        addGridAffairs();
        return mFrameLy;
    }

    @Override
    public void onDestroy() {
        // Unregisters the monitor that onStart registers when offline and clears it, so a later
        // onStart can register a new one.
        if (mReceive != null) {
            mReceive.unregister();
            mReceive = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each view is null-checked, since onResume may run before onCreateView has built them.
        if (mCurrentMoney != null) {
            String s_ = RewardManager.INSTANCE.loadReward(mContext,
                    "account_money");
            mCurrentMoney.setText(s_);
        }
        if (!mIsFirstTime) {
            if (mFutureMoney != null) {
                String s_ = RewardManager.INSTANCE.loadReward(mContext,
                        "can_reward");
                mFutureMoney.setText(s_);
            }
        }
        if (mHistoryTotal != null) {
            String s_ = RewardManager.INSTANCE.loadReward(mContext,
                    "history_reward");
            mHistoryTotal.setText(s_);
        }
        // RewardManager's static flag triggers a reload, and resetting it afterwards keeps later
        // resumes from reloading again.
        if (RewardManager.taskListChanged) {
            init();
            RewardManager.taskListChanged = false;
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        // Resetting the flag lets the next stepToNum start a new number thread for this visible
        // cycle.
        mIsFirstTime = true;

        init();
        boolean isNet = NetworkUtils.isNetworkAvailable(mContext);
        if (isNet) {
            TaskRequestParams par_ = new TaskRequestParams();
            int ref = new Random().nextInt();
            // When online, also submits action 20487 through RewardManager. When offline, it
            // instead registers a network monitor once, which reports through mBridge.
            par_.setAction(20487)
                    .setUrl("http://service.example/appservice/common?funid=16&rd=" + ref);
            RewardManager.INSTANCE.submitTask(par_, mContext);
        } else {
            if (mReceive == null) {
                mReceive = new NetworkChangeMonitor(mContext, mBridge);
                mReceive.register();
            }
        }
        super.onStart();
    }

    // ========================= start refresh part
    public RefreshCallback mBridge = new HomeStoreCallback(this);
}
