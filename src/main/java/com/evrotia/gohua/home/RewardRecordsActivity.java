/*
 * Shows four reward totals above a list of reward records. onCreate wires the views, binds the
 * adapter to the shared records list, prepares the ImageLoader singleton held in rewardManager,
 * reads the user id and creates the handler. Only then does it call loadRecords, which requests
 * page 1 and sets loading. The handler side ends a load through onDataReturned. onCreate also
 * submits a separate action-20483 request through RewardManager. onResume may clear and reload the
 * list, and always refreshes the reward texts.
 */
package com.evrotia.gohua.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.account.AccountManager;
import com.evrotia.gohua.R;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.ListScrollListener;
import com.evrotia.gohua.store.LoadMoreCallback;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.store.view.StoreListView;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RewardRecordsActivity extends Activity {
	private TextView tileText;
	private ImageView backImage;

	/** 数据列表的容器 */
	ThemeFrameLayout listContainer;
	/** 记录的数据模型 */
	List records = new ArrayList();
	/** 数据列表的适配器 */
	RewardRecordsAdapter adapter;
	/** 数据列表 */
	private ListView listView;
	/** 是否正在加载数据 */
	boolean loading;
	/** 系统的基本上下文对象 */
	Context context;
	int page = 1;
	int pageSize;
	/** 用户的ID */
	long userId = 0;
	/** 数据加载的消息中心 */
	Handler handler;
	boolean dirty = false;

	private TextView[] rewardTexts;
	/**
	 * These three arrays are parallel: index i pairs a TextView id, its title string and the key
	 * passed to RewardManager.loadReward. updateRewardTexts walks them together, so they must keep
	 * the same length and order.
	 */
	private int[] rewardTextIds = { R.id.left_slide_reward,
			R.id.right_slide_reward, R.id.job_slide_reward,
			R.id.invite_slide_reward };
	private int[] rewardTitleIds = { R.string.reward_left,
			R.string.reward_right, R.string.reward_task, R.string.reward_invite };

	private String[] rewardKeys = { "left_reward", "right_reward",
			"task_reward", "invite_reward" };

	private String entranceId = "";

	/**
	 * 滚动监听
	 */
	LoadMoreCallback scrollListener = new RewardRecordsListener(this);

	/**
	 * Typed as ImageLoader but used here to fetch record pages through loadData. Its logging flag
	 * is also what onResume checks before reloading.
	 */
	ImageLoader rewardManager;

	/**
	 * Rereads each value from RewardManager on every call, producing text such as "title:
	 * value", kept to one line and cut with an ellipsis at the end.
	 */
	final void updateRewardTexts() {
		for (int i = 0; i < rewardTexts.length; i++) {
			String rewardTileTxt = getResources().getString(rewardTitleIds[i]);
			String rewardTxt = rewardTileTxt + ":   "
					+ RewardManager.INSTANCE.loadReward(context, rewardKeys[i]);
			rewardTexts[i].setSingleLine(true);
			rewardTexts[i].setEllipsize(TextUtils.TruncateAt.END);
			rewardTexts[i].setText(rewardTxt);
		}
	}

	/** 数据返回（RewardRecordsHandler），加载结束 */
	final void onDataReturned() {
		loading = false;
	}

	private void loadRecords() {
		// Requests nothing while records still hold data, so a caller that wants fresh data must
		// clear the list first, as onResume does. The rd parameter gets a new random int each
		// time, so no two request URLs match.
		if (records.size() <= 0) {
			page = 1;
			TaskRequestParams params = new TaskRequestParams();
			params.setGodId(userId)
					.setAction(20484)
					.setReqPage(1)
					.setUrl(
							"http://service.example/gohuaservice/common?funid=13&rd="
									+ (new Random()).nextInt());
			rewardManager.loadData(params, handler, context);
			// Stays true until onDataReturned clears it; onResume skips reloading while it is set.
			loading = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_records_layout);

		context = getApplicationContext();

		Intent intent = getIntent();
		entranceId = "";
		// May be null when the extra is absent; it is passed on as-is to the statistics report in
		// onResume.
		entranceId = intent.getStringExtra("entranceid");

		AppEnvironment.init(context);
		StoreLayoutConfig.getInstance().init(context);

		rewardTexts = new TextView[rewardTextIds.length];
		for (int i = 0; i < rewardTextIds.length; i++) {
			rewardTexts[i] = (TextView) findViewById(rewardTextIds[i]);
		}

		tileText = (TextView) findViewById(R.id.store_tile_tv2);
		tileText.setVisibility(View.VISIBLE);
		backImage = (ImageView) findViewById(R.id.store_back_title_image);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new RewardFinishListener(this));

		// Null on a fresh instance, so the list view, adapter and scroll listener are built once
		// per activity.
		if (listContainer == null) {
			listContainer = (ThemeFrameLayout) findViewById(R.id.store_order_record_listview);
			listContainer.initStateViews(context);
			listContainer.setLoadingVisible(true);
			StoreLayoutConfig layoutConfig = StoreLayoutConfig.getInstance();
			ThemeFrameLayout container = listContainer;
			int screenHeight = layoutConfig.screenHeight;
			container.addBottomLoading();
			listView = (StoreListView) LayoutInflater.from(context).inflate(
					R.layout.store_common_listview, null);
			adapter = new RewardRecordsAdapter(getApplicationContext());
			adapter.setItems(records);
			listView.setAdapter(adapter);
			// Scroll events are forwarded to scrollListener through the ListScrollListener
			// wrapper.
			listView.setOnScrollListener(new ListScrollListener(
					scrollListener));
			listContainer.addView(listView);
		}
		tileText.setText(R.string.home_record_arnings);
		if (rewardManager == null) {
			rewardManager = ImageLoader.getInstance();
			ImageLoaderConfig imageloaderconfig = ImageLoaderConfig
					.from(context);
			rewardManager.init(imageloaderconfig);
		}

		AccountManager accountManager = AccountManager.getInstance(context);
		if (accountManager != null) {
			// userId stays 0 when no AccountManager is returned, and that 0 is sent as the god id.
			userId = accountManager.getUserId();
		}

		if (handler == null) {
			handler = new RewardRecordsHandler(this);
		}

		// Must follow the creation of rewardManager and handler, because loadRecords passes both
		// to loadData.
		loadRecords();
		TaskRequestParams params = new TaskRequestParams();
		params.setAction(20483);
		params.setUrl("http://service.example/gohuaservice/common?funid=14&rd="
				+ (new Random()).nextInt());
		RewardManager.INSTANCE.submitTask(params, context);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean needSuper = true;
		// The back key finishes the activity and returns true, consuming the event; every other
		// key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			needSuper = false;
		}

		if (needSuper) {
			return super.onKeyUp(keyCode, event);
		} else {
			return true;
		}
	}

	@Override
	protected void onResume() {
		EventReporter.getInstance(context).reportHomeHi(context, entranceId);

		// Right after onCreate, loading is already true, so the first resume does not start a
		// second request. Turning logging off below means later resumes reload only after
		// something sets the flag again.
		if (rewardManager != null && rewardManager.getLoggingEnabled()) {
			// 没有正在进行的加载时才重新加载
			if (!loading) {
				// Clearing is required because loadRecords only issues a request when records is
				// empty.
				records.clear();
				adapter.notifyDataSetInvalidated();
				listContainer.setLoadingVisible(true);
				rewardManager.setLoggingEnabled(false);
				loadRecords();
			}
		}
		if (adapter != null) {
			adapter.clearBusy();
		}
		updateRewardTexts();
		super.onResume();
	}
}
