/*
 * Shows a task's detail page in a web view, with a bottom button that downloads, installs or opens
 * the app tied to the task and submits the task to RewardManager. onCreate reads the
 * TaskRequestParams extra and builds the page URL. Outside opId 21 it loads the locally stored
 * TaskInfo, or for a taskType 2 parent the child chosen by findRewardIndex, through loadTask,
 * which sets the state flags. bindButton turns those flags into a label. A network monitor and two
 * broadcast receivers are registered in onCreate and released in onDestroy; listener and receiver
 * objects are built with this activity.
 */
package com.evrotia.gohua.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.download.UtilsDownloadBean;
import com.evrotia.gohua.R;
import com.evrotia.gohua.codec.LogBuffer;
import com.evrotia.gohua.codec.ScreenConfig;
import com.evrotia.gohua.home.task.data.RewardManager;
import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.home.task.data.TaskInfo;
import com.evrotia.gohua.home.task.request.TaskRequestParams;
import com.evrotia.gohua.store.LoadStateCallback;
import com.evrotia.gohua.store.NetworkChangeMonitor;
import com.evrotia.gohua.store.RefreshCallback;
import com.evrotia.gohua.store.core.StoreLayoutConfig;
import com.evrotia.gohua.store.view.SpecialWebView;
import com.evrotia.gohua.store.view.ThemeFrameLayout;
import com.evrotia.gohua.util.AppEnvironment;
import com.evrotia.gohua.util.FileUtil;
import com.evrotia.gohua.util.PackageHelper;
import com.evrotia.gohua.util.ThemePkgParser;
import com.evrotia.gohua.util.download.ComponentHelper;
import com.evrotia.gohua.util.download.DownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.List;

public class TaskDetailActivity extends Activity {
	/** 任务详情页的上下文对象 */
	Context context;
	/**
	 * webview 控件
	 */
	SpecialWebView webView;
	/**
	 * webview容器
	 */
	ThemeFrameLayout webContainer;
	/**
	 * 底部操作按钮，根据不同情况显示
	 */
	Button actionButton;
	/**
	 * 任务传递过来的参数
	 */
	TaskRequestParams taskArgs;
	int taskPrice = 1000;

	/**
	 * Copied from taskArgs.taskId only when opId is not 21; submitTask sends this value, so on the
	 * opId 21 path it stays 1.
	 */
	private int taskId = 1;

	/**
	 * Set in loadTask from the rebuilt arguments' taskId and passed as the third argument to
	 * downloadApp.
	 */
	int taskState = 1;

	private String pageUrl = "";

	String taskName = "";
	String appName = "";
	String entranceId = "";

	/**
	 * Taken from taskArgs.eType outside opId 21; submitTask sends it as the eType.
	 */
	int taskType = 4;
	/**
	 * Set when the downloaded apk file exists (or by onDownloadComplete), not when the package is
	 * installed; appReady is the installed check.
	 */
	boolean appInstalled = false;
	boolean needDownload = false;
	boolean canSubmit = true;
	boolean submitted = false;
	boolean downloading = false;
	boolean appReady = false;
	/**
	 * 恢复界面时需要重新提交任务
	 */
	boolean resubmitPending = false;

	/**
	 * 监测网络变化的辅助类
	 */
	private NetworkChangeMonitor storeHelper;
	/** 刷新网页事件的监听器 */
	public RefreshCallback webListener = new TaskDetailRetryListener(this);

	String apkPath = "";
	String taskNote = "";

	/**
	 * Child tasks of a taskType 2 parent; taskIndex points at the current one and is reset to 0
	 * whenever an entry is removed.
	 */
	List taskList = null;

	int taskIndex = 0;

	private TextView titleText;
	private ImageView backImage;

	private BroadcastReceiver packageReceiver;
	/**
	 * Static, so one mapper is shared by every instance; onPause reports index 1 to it.
	 */
	private static IndexMapper listener;

	private boolean rewardFlag = false;

	/** 统计（按钮打开应用）是否已上报，每个界面只报一次 */
	boolean mStatisticsSent = false;
	/** 当前任务的 mapid 与任务 id，用于统计 */
	String mMapId = "";
	int mResourceId;

	void onStatisticsSent() {
		mStatisticsSent = true;
	}

	/** 当前子任务已提交：标记为已提交并从列表中去掉 */
	void updateTaskProgress() {
		submitted = true;
		if (taskList != null && taskList.size() > taskIndex) {
			taskList.remove(taskIndex);
			// The index returns to the head, so the next remaining child becomes current.
			taskIndex = 0;
		}
	}

	/** 安装包已下载完成：按钮改为安装 */
	void onDownloadComplete() {
		appInstalled = true;
		needDownload = false;
	}

	/**
	 * 监听页面滑动
	 */
	LoadStateCallback pageListener = new TaskDetailBottomBarListener(this);

	/**
	 * 动画插值器
	 */
	protected Interpolator interpolator = new DecelerateInterpolator();

	private BroadcastReceiver downloadReceiver;
	private int loadCount = 0;

	/**
	 * Returns the position of the first task whose op is 31, falling back to 0. Ops [32, 31, 31]
	 * give 1; a list with no 31 gives 0, the first item.
	 */
	private static int findRewardIndex(List list) {
		int index = 0;
		for (Object item : list) {
			TaskInfo taskinfo = (TaskInfo) item;
			if (taskinfo.operation.op == 31) {
				return index;
			}
			index++;
		}

		return 0;
	}

	/**
	 * Labels follow a fixed priority: installed app, then download in progress, then apk file
	 * present, then download needed. If no flag is set the label is left unchanged. The button is
	 * looked up again and given a new click listener on every call.
	 */
	final void bindButton() {
		actionButton = (Button) findViewById(R.id.store_detail_bt);
		if (appReady) {
			actionButton.setText(R.string.task_open_app);
		} else if (downloading) {
			actionButton.setText(R.string.task_downloading_app);
		} else if (appInstalled) {
			actionButton.setText(R.string.task_install_app);
		} else if (needDownload) {
			actionButton.setText(R.string.task_download_app);
		}
		actionButton.setOnClickListener(new TaskDetailButtonListener(this));
		findViewById(R.id.store_detail_botton_layout).setVisibility(
				View.VISIBLE);
	}

	/**
	 * 以500毫秒的减速动画播放给定的动画
	 */
	void playAnimation(View view, Animation animation) {
		animation.setDuration(500L);
		animation.setInterpolator(interpolator);
		// Passing true makes the set's interpolator apply to the added animation as well.
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(interpolator);
		set.setDuration(500L);
		set.addAnimation(animation);
		view.startAnimation(set);
	}

	public static void setListener(IndexMapper listener) {
		TaskDetailActivity.listener = listener;
	}

	/**
	 * Reads the download URL into taskName and the package name into apkPath. When that package is
	 * not installed, it reads the package name out of the apk file already saved under
	 * DownloadManager.appPath and, if that one is installed, switches apkPath to it. An empty
	 * appName is replaced by "name" before building the file path.
	 */
	private void loadTask(TaskInfo task) {
		taskArgs = RewardManager.INSTANCE.buildTaskArgs(task);
		taskState = taskArgs.taskId;
		taskName = task.gameInfo.downUrl;
		appName = task.gameInfo.appName;
		apkPath = task.gameInfo.packageName;
		taskNote = task.gameInfo.explanation;
		mMapId = task.gameInfo.mapId;
		mResourceId = task.taskId;
		appReady = ScreenConfig.isPackageInstalled(apkPath, context);
		if (!appReady) {
			appName = "".equals(appName) ? "name" : appName;
			String temp = ThemePkgParser.getThemePackageName(DownloadManager.appPath + appName + ".apk");
			if (PackageHelper.hasInstalledPackage(context, temp)) {
				appReady = true;
				apkPath = temp;
			}
		}
		ComponentHelper.getInstance();
		// 已下载的安装包是否存在
		File apkFile = new File(DownloadManager.appPath + appName.trim() + ".apk");
		appInstalled = apkFile.exists() && apkFile.isFile();
		switch (task.operation.op) {
		case 31:
			rewardFlag = false;
			// Without a download URL or package name nothing can be fetched or opened, so only a
			// toast is shown and the task stays submittable.
			if (taskName.equals("") || apkPath.equals("")) {
				Toast.makeText(context, R.string.download_null,
						Toast.LENGTH_SHORT).show();
				canSubmit = true;
				break;
			}
			canSubmit = false;
			submitted = false;
			if (appReady) {
				// 应用已经安装
				needDownload = false;
				SharedPreferences data = getSharedPreferences("NeedDownloadAPK",
						Context.MODE_PRIVATE);
				// A non-null entry was written by launchOrDownloadApp, so the button offers to
				// open the app and the current child is dropped. A missing entry means the app was
				// installed some other way, and the task is submitted at once.
				String apkState = data.getString(apkPath, null);
				if (apkState != null) {
					// loadTask runs from onCreate before bindButton has looked the button up, so
					// it can still be null here.
					if(actionButton != null){
						actionButton.setText(R.string.task_open_app);
						actionButton.setClickable(true);
					}
					if(taskList != null && taskList.size() > taskIndex && taskList.get(taskIndex) != null){
						taskList.remove(taskIndex);
						taskIndex = 0;
					}
					break;
				} else {
					submitTask();
				}
				break;
			}
			// The download record is keyed by the hash of the trimmed download URL. State 3 counts
			// as downloading; any other state, or no record, leads to a fresh download.
			int downloadId = taskName.trim().hashCode();
			DownloadManager.init(context);
			UtilsDownloadBean bean = DownloadManager.getDownloadBean(downloadId);
			if (bean == null) {
				// Currently download task has not created
				needDownload = true;
				break;
			}
			int state = bean.getDlState();
			if (state == 3) {
				// download task exists and is downloading
				downloading = true;
				needDownload = false;
				break;
			} else {
				needDownload = true;
				break;
			}
		// Op 32 is never submittable from here; when the app is absent it also marks a download as
		// needed.
		case 32:
			if (appReady) {
				canSubmit = false;
				break;
			} else {
				canSubmit = false;
				rewardFlag = true;
				needDownload = true;
			}
			break;
		default:
			canSubmit = true;
			break;
		}
	}

	private void submitTask() {
		// The arguments are reused for the submit call: action 20500, price 0 and the activity's
		// taskId. The eType set to entrid is overwritten on the next line by taskType.
		taskArgs.setAction(20500)
				.setUrl("http://service.example/gohuaservice/common?funid=23&rd=")
				.setPrice(Double.valueOf(0.0D)).setEType(taskArgs.entrid)
				.setTaskId(taskId);
		taskArgs.setEType(taskType);
		RewardManager.INSTANCE.submitTask(taskArgs, context);
		Toast.makeText(context, R.string.task_null_tips,
				Toast.LENGTH_SHORT).show();
		// Removes the stored row for this task and entry so it is not loaded again as pending.
		TaskDataHelper.deleteByTaskAndEntry(context.getContentResolver(), taskArgs.taskId, taskArgs.entrid);
		// bindButton must run first so that actionButton is found before its background is greyed.
		bindButton();
		actionButton.setBackgroundResource(R.drawable.store_btn_grey);
		submitted = true;
	}

	/**
	 * 保存任务参数，然后打开已安装的应用或开始下载
	 */
	void launchOrDownloadApp() {
		// Saves the serialized task arguments under the package name in NeedDownloadAPK; loadTask
		// later checks this key. ISO-8859-1 maps each byte to one char, so the serialized bytes
		// survive as a string before URL encoding.
		if (apkPath != null) {
			SharedPreferences.Editor editor = getSharedPreferences(
					"NeedDownloadAPK", Context.MODE_PRIVATE).edit();
			String empty = new String();
			String serialized;
			try {
				TaskRequestParams args = taskArgs;
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
				objectStream.writeObject(args);
				serialized = URLEncoder.encode(byteStream.toString("ISO-8859-1"), "UTF-8");
				objectStream.close();
				byteStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// An empty string is still a non-null entry, so loadTask treats the package as
				// recorded even when serialization failed.
				serialized = empty;
			}
			editor.putString(apkPath, serialized);
			editor.commit();
		}
		if (appInstalled) {
			// A present apk file overrides the downloading flag, so the open-or-download step
			// below still runs.
			downloading = false;
		}
		if (!downloading) {
			appName = "".equals(appName) ? "name" : appName;
			String packageName = ThemePkgParser.getThemePackageName(DownloadManager.appPath + appName + ".apk");
			if (PackageHelper.hasInstalledPackage(context, packageName)) {
				PackageManager packageManager = context.getPackageManager();
				Intent intent = new Intent();
				try {
					intent = packageManager.getLaunchIntentForPackage(packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// getLaunchIntentForPackage returns null for a package with no launchable
				// activity, and the catch can also leave intent null.
				if (intent != null) {
					startActivity(intent);
				}
			} else {
				ComponentHelper.getInstance().downloadApp(appName, taskName, taskState);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_layout);
		context = getApplicationContext();

		AppEnvironment.init(context);
		StoreLayoutConfig.getInstance().init(context);

		titleText = (TextView) findViewById(R.id.store_tile_tv2);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.task_detail);
		backImage = (ImageView) findViewById(R.id.store_back_title_image);
		backImage.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		entranceId = intent.getStringExtra("entranceid");
		Bundle extraInfo = intent.getExtras();
		taskArgs = (TaskRequestParams) extraInfo
				.getSerializable("task_args");
		// Returning here leaves webView, storeHelper and both receivers unset, which the null
		// checks in onDestroy allow for.
		if (taskArgs == null || taskArgs.taskId < 0) {
			finish();
			return;
		}
		loadCount = 0;

		backImage.setOnClickListener(new TaskDetailFinishListener(this));

		if (webContainer == null) {
			webContainer = (ThemeFrameLayout) findViewById(R.id.store_detail_webbiew_container);
			webContainer.initStateViews(context);
			webContainer.setLoadingVisible(true);
			webView = new SpecialWebView(context);
			webView.setFadingEdgeLength(0);
			webView.setScrollbarFadingEnabled(false);
			webView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			webContainer.addView(webView);
			webView.setSwipeListener(pageListener);
		}

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		WebSettings settings = webView.getSettings();
		// support scripts
		settings.setJavaScriptEnabled(true);
		// TEXT_AUTOSIZING is only available from API 19, hence the version check.
		if (Build.VERSION.SDK_INT > 18) {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		}
		// 支持数据库
		settings.setDatabaseEnabled(true);
		// webview缓存文件夹目录
		FileUtil.ensureNoMediaDir("/Jubao/web/cache");
		// The same directory serves the database and the app cache, and ensureNoMediaDir runs
		// before either path is set.
		settings.setDatabasePath("/Jubao/web/cache");
		// 支持APP CACHe
		settings.setAppCacheEnabled(true);
		// appCache resPath
		settings.setAppCachePath("/Jubao/web/cache");
		webView.setWebViewClient(new TaskDetailWebViewClient(this));
		// For opId 21 the page comes from the stored task's promotion plan and no app task is
		// loaded; if nothing is stored, pageUrl stays empty.
		if (taskArgs.opId == 21) {
			canSubmit = true;
			submitted = false;
			List data = TaskDataHelper.queryByTaskAndEntry(
					getContentResolver(), taskArgs.taskId, taskArgs.entrid);
			if (data != null && data.size() > 0) {
				pageUrl = ((TaskInfo) data.get(0)).promotionPlan.url;
				data.clear();
			}
		} else {
			webContainer.setPadding(0, 0, 0,
					ScreenConfig.getPixelsPerSixtyDp(context));
			pageUrl = "http://service.example/gohuaservice/taskwebview.do?funid=1";
			// With taskId 7 the URL gains "&taskid=7", followed by "&taskprice=" and the price.
			pageUrl = new StringBuilder(pageUrl).append(
					"&taskid=" + taskArgs.taskId).toString();
			pageUrl = new StringBuilder(pageUrl).append(
					"&taskprice=" + taskArgs.price).toString();
			taskId = taskArgs.taskId;
			taskType = taskArgs.eType;
			ContentResolver contentResolver = getContentResolver();
			List data = TaskDataHelper.queryByTaskAndEntry(contentResolver, taskArgs.taskId, taskArgs.entrid);
			if (data != null && data.size() > 0) {
				// A taskType 2 entry is a parent: its children are queried by father id, and the
				// op 31 child, or the first one, is loaded.
				if(((TaskInfo)data.get(0)).taskType == 2){
					taskList = TaskDataHelper.queryByFatherAndEntry(contentResolver,
							taskArgs.taskId, taskArgs.entrid);
					if (taskList != null && taskList.size() > 0) {
						taskIndex = findRewardIndex(taskList);
						TaskInfo task = (TaskInfo) taskList.get(taskIndex);
						loadTask(task);
					} else {
						Toast.makeText(context, R.string.task_null_tips,
								Toast.LENGTH_LONG).show();
						// With no children the button is greyed and the task marked submitted,
						// without bindButton setting a label.
						actionButton = (Button) findViewById(R.id.store_detail_bt);
						actionButton.setBackgroundResource(R.drawable.store_btn_grey);
						submitted = true;
					}
				} else {
					taskIndex = 0;
					TaskInfo task = (TaskInfo) data.get(0);
					loadTask(task);
				}
			} else {
				Toast.makeText(context, R.string.task_null_tips, Toast.LENGTH_LONG)
						.show();
			}
		}
		webView.loadUrl(pageUrl);

		if (storeHelper == null) {
			storeHelper = new NetworkChangeMonitor(context, webListener);
			storeHelper.register();
		}

		String msg = "loadUrl  :  " + pageUrl;
		LogBuffer.flush();

		downloadReceiver = new TaskDetailDownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("Action_Download_3G.gohua");
		registerReceiver(downloadReceiver, filter);

		packageReceiver = new TaskDetailPackageReceiver(this);
		IntentFilter intent1 = new IntentFilter();
		intent1.addAction(Intent.ACTION_PACKAGE_ADDED);
		intent1.addAction("android.intent.action.PACKAGE_INSTALL");
		// Package broadcasts carry package: URIs, so the filter needs this data scheme to match
		// them.
		intent1.addDataScheme("package");
		registerReceiver(packageReceiver, intent1);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The view is detached from its container before stopLoading and destroy, then cleared
			// so later callbacks see null.
			webContainer.removeView(webView);
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		if (storeHelper != null) {
			storeHelper.unregister();
			storeHelper = null;
		}
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (webView != null) {
			webView.onPause();
		}
		if (listener != null) {
			listener.mapIndex(1);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (webView != null) {
			webView.onResume();
		}
		// Set elsewhere; while true, every resume submits the task again.
		if (resubmitPending) {
			submitTask();
		}
		super.onResume();
	}
}
