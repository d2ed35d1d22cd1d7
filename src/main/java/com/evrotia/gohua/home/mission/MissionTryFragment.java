/*
 * Shows the trial task list held in mList, which is filled from the local task store. onCreateView
 * builds the container, list view and adapter once and sets up the loader. It then creates the
 * data handler, calls init, and registers a network monitor and a RewardManager listener, which
 * onDestroy removes. The list, adapter, container, loader and handler are package fields that the
 * helper classes here read and change directly, while row images come from getLocalOrNetBitmap on
 * worker threads.
 */
package com.evrotia.gohua.home.mission;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.NetworkUtils;
import com.evrotia.gohua.home.HomeFragment;
import com.evrotia.gohua.home.IndexMapper;
import com.evrotia.gohua.home.TaskListChangeListener;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.ListScrollListener;
import com.evrotia.gohua.store.LoadMoreCallback;
import com.evrotia.gohua.store.NetworkChangeMonitor;
import com.evrotia.gohua.store.RefreshCallback;
import com.evrotia.gohua.store.loader.ImageLoader;
import com.evrotia.gohua.store.loader.ImageLoaderConfig;
import com.evrotia.gohua.store.view.StoreListView;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.util.statistic.EventReporter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * List of tasks for the first tab. The loader reports to mDataHandler (MissionDataHandler), which
 * rebuilds mList from the local task store. taskListChange reloads on demand.
 */
public class MissionTryFragment extends Fragment implements TaskListChangeListener{
	private static final int RESULT_FIRST = 1;
	private Activity mActivity;
	/**
	 * Application context set in onAttach and shared statically with the helper classes and
	 * getLocalOrNetBitmap; it is null before the first attach.
	 */
	static Context sContext;
	private StoreListView mListView;
	MissionAdapter mAdpater;
	/**
	 * Rows shown by the adapter; the handler, bridges and click listener change it directly, and
	 * refresh may replace it with a new list.
	 */
	List mList = new ArrayList();
	private int mpage = 1;
	ThemeFrameLayout mContainer;
	ImageLoader mDataLoader;
	private boolean mIsloading;
	private Handler mHandler;
	Handler mDataHandler;
	private int mtabid;
	private static final int RESULT_MORE = 2;
	/**
	 * Paging flag, 0 by default: loadMore runs only at 1, and the refresh bridge reloads a list
	 * that has items only at -2.
	 */
	int misPaging;

	boolean mIsLoadingMoreData = false;
	/**
	 * Entrance id sent with reports and task launches; it is set from HomeFragment when the page
	 * becomes visible.
	 */
	String mEntranceId = "1";
	private NetworkChangeMonitor mReceive;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		sContext = activity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list view and adapter are created once with mContainer, even with no network, so
		// they are ready when data arrives later.
		if(mContainer  == null){
			mContainer = new ThemeFrameLayout(sContext);
			mListView = (StoreListView)LayoutInflater.from(sContext).inflate(R.layout.missoin_common_listview, null);
			mAdpater= new MissionAdapter(this,sContext);
			mListView.setAdapter(mAdpater);
			mListView.setOnScrollListener(new ListScrollListener(mScrollerBridge));
			mListView.setOnItemClickListener(new MissionItemClickListener(this));		
			// Offline, the list is still added but the error state shows; online, the loading
			// indicator shows until the handler responds.
			if(!NetworkUtils.isNetworkConnected(sContext)){
				mContainer.addView(mListView);
				mContainer.setEmptyOrErrorState(true,1);
			}else{
				mContainer.setLoadingVisible(true); 
				mContainer.addView(mListView);
				}
		}
		// The loader is configured only the first time this fragment creates a view.
		if(mDataLoader == null){
			mDataLoader = ImageLoader.getInstance();
			ImageLoaderConfig imloaderConfig = ImageLoaderConfig.from(sContext);
			mDataLoader.init(imloaderConfig);
		}
		// Must run before init, because init passes mDataHandler to the loader.
		initHandler();
		init();
		// Registered once, because mReceive survives view recreation, so a second onCreateView
		// does not register again; onDestroy removes both registrations.
		if(mReceive == null){
			mReceive = new NetworkChangeMonitor(sContext,
					mBridge);
			mReceive.register();
			RewardManager.addListener(this);
		}
		
		return mContainer;
	}
	

	public static Fragment getInstance(Bundle args) {
        Fragment fragment = new MissionTryFragment();
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceive != null) {
			mReceive.unregister();
		}
		RewardManager.removeListener(this);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mContainer !=null){
			((ViewGroup)mContainer.getParent()).removeView(mContainer);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	/**
	 * Returns early until onCreateView has created the loader. When connected it requests fresh
	 * data, then immediately refills mList from the local store. The network result arrives later
	 * through mDataHandler.
	 */
	public void refresh() {
		if (mDataLoader == null || mList == null)
			return;
		mList.clear();
		if (NetworkUtils.isNetworkConnected(sContext)) {
			TaskRequestParams params = new TaskRequestParams();
			params.setEntrid(1).setUrl(
					"http://tasks.example/gohuaservice/common?funid=11&rd=" + 
							(new Random()).nextInt());
			if (mDataLoader != null && mDataHandler != null)
				mDataLoader.loadData(params, mDataHandler, sContext);
		}
		mDataLoader.setLoggingEnabled(true);
		// The adapter reads mList through the fragment, so notifyDataSetChanged below sees this
		// new list in place of the cleared one.
		mList = getMissionTasks();
		if (mList.size() > 0)
			mContainer.setEmptyOrErrorState(false, 1);
		else if (NetworkUtil.isNetworkAvailable(sContext)) {
			mContainer.setEmptyOrErrorState(true, 2);
			((TextView) mContainer.findViewById(R.id.not_data_reason))
					.setText(R.string.task_list_null);
		} else
			mContainer.setEmptyOrErrorState(true, 1);
		if (mAdpater != null)
			mAdpater.notifyDataSetChanged();
		// Sums task prices, for example 1.5 and 2.25 give 3.75, and stores the total through
		// formatMoney under can_reward.
		double totalPrice = 0;
		for(TaskInfo task:(List<TaskInfo>)mList){
			totalPrice+=task.price;
			}
		RewardManager manager = RewardManager.INSTANCE;
		 RewardManager.saveReward(sContext,"can_reward",RewardManager.formatMoney(totalPrice));
	}
	



public void setTabid(int tabid){
	mtabid = tabid;
	
}
/**
 * Requests data only when mList is empty, so a list with items is not reloaded; mDataHandler must
 * exist first.
 */
final void init(){
	 if (mList.size() <= 0) {
		 TaskRequestParams params = new TaskRequestParams();
		 params.setEntrid(1).setUrl("http://tasks.example/gohuaservice/common?funid=11&rd=" + 
	(new Random()).nextInt()); 
		 mDataLoader.loadData(params, mDataHandler, sContext);
		 mIsloading = true; 
	 }

}
private void initHandler() {
    if (mDataHandler == null) {
        mDataHandler = new MissionDataHandler(this);
    }
}

public RefreshCallback mBridge = new MissionTryBridge(this);

/**
 * Valid tasks from the local store through the application content resolver, queried with a null
 * mapper.
 */
final List getMissionTasks(){
	 List tasks = new ArrayList();
		tasks = TaskDataHelper.queryValidTasks(sContext.getContentResolver(),(IndexMapper) null);
		return tasks;
	
}

/**
 * Downloads url on the calling thread, which must not be the UI thread, and reads the whole body
 * into memory before decoding. The default drawable is returned for a null url or an IOException,
 * but data that BitmapFactory cannot decode yields null instead.
 */
public static Bitmap getLocalOrNetBitmap(String url){
	Bitmap bitmap = BitmapFactory.decodeResource(sContext.getResources(),
			R.drawable.store_item_default);
	try {
		if(url != null){
			URL imageUrl = new URL(url);
			InputStream in = new BufferedInputStream(imageUrl.openStream(), 2*1024);
			try {
			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			BufferedOutputStream out = new BufferedOutputStream(dataStream, 2*1024);
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1){
				out.write(buffer, 0, bytesRead);
			}
			out.flush();
			byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} finally {
				in.close();
			}
			
		}
	} catch (IOException e) {
		e.printStackTrace();
	}
	return bitmap;
}
LoadMoreCallback mScrollerBridge = new MissionScrollBridge(this);

@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
	super.setUserVisibleHint(isVisibleToUser);
	if(isVisibleToUser){
	// An empty entrance id falls back to "1", and a home report is sent each time the page becomes
	// visible.
	mEntranceId = HomeFragment.getEntranceid();
	if(mEntranceId.equals("")){
		mEntranceId = "1";
	}
	EventReporter reporter =EventReporter.getInstance(sContext);
	reporter.reportHomeEr(sContext, mEntranceId);
	}
	
}
@Override
public void taskListChange() {
	// Any task list change reported through RewardManager triggers a full refresh.
	refresh();
}

}
