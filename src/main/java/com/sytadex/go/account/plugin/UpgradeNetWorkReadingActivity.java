/*
 * Offers an update of the reading plugin and starts its download. onCreate reads name, version,
 * url, action type and a '$'-separated change log from the intent, and lays the log out over two
 * columns. It then uses shared preferences to decide whether to show the prompt: on first launch,
 * when action type is 1, or when daysSince from the stored reappear date to today exceeds 4;
 * otherwise it finishes at once. Continue hides the prompt and starts DownLoadPluginService with
 * the upgrade flag. An UpgradeNetWorkReadingMsgReceiver stays registered for the plugin RECEIVER
 * action until onDestroy.
 */
package com.sytadex.go.account.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.excelliance.kxqp.a_2;
import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.launcherex.goaccount.service.DownLoadPluginService;
import com.go.util.DateUtil;
import com.go.util.log.DateFormatter;
import com.go.util.net.NetworkUtil;

import java.text.ParseException;
import java.util.ArrayList;

public class UpgradeNetWorkReadingActivity extends IActivity implements
		View.OnClickListener {
	Context context = this;

	ProgressBar progressBar;
	TextView progressText;
	/**
	 * upgradeLayout is bound to prompt_layout and loadingLayout to download_layout, the same ids
	 * NetWorkReadingActivity uses.
	 */
	RelativeLayout upgradeLayout;
	RelativeLayout loadingLayout;
	private LinearLayout leftColumn;
	private LinearLayout rightColumn;
	private String appName;
	private String version;
	private String downloadUrl;
	private String changeLogs;
	private int actionType;
	private String[] logItems;
	private ArrayList<String> logList = new ArrayList<String>();

	private View cancelView;

	private View continueView;
	View deleteView;
	Button actionButton;

	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private boolean isFirstLaunch;
	private String reappearDate;
	private String today;
	private int daysSince;
	a_2 pluginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.upgrade_network_reading_activity);
		pluginManager = a_2.a();
		pluginManager.a(this);
		pluginManager.a(true);
		appName = getIntent().getStringExtra("appname");
		version = getIntent().getStringExtra("version");
		downloadUrl = getIntent().getStringExtra("download_url");
		actionType = getIntent().getIntExtra("action_type", 0);
		changeLogs = getIntent().getStringExtra("change_logs");

		progressBar = (ProgressBar) this.findViewById(IdRes.download_progress_bar);
		progressBar.setMax(100);
		progressText = (TextView) this.findViewById(IdRes.download_progress_text);
		upgradeLayout = (RelativeLayout) this.findViewById(IdRes.prompt_layout);
		loadingLayout = (RelativeLayout) this.findViewById(IdRes.download_layout);
		leftColumn = (LinearLayout) findViewById(IdRes.change_log_left);
		rightColumn = (LinearLayout) findViewById(IdRes.change_log_right);
		// Clears any children the layouts already declare before the change log lines are added.
		leftColumn.removeAllViews();
		rightColumn.removeAllViews();
		cancelView = findViewById(IdRes.cancel_button);
		cancelView.setOnClickListener(this);
		continueView = findViewById(IdRes.continue_button);
		continueView.setOnClickListener(this);
		deleteView = findViewById(IdRes.download_action_layout);
		deleteView.setOnClickListener(this);
		actionButton = (Button) findViewById(IdRes.download_action_button);

		if (changeLogs != null) {
			// The '$' is escaped because split takes a regex; "Faster$Fixes$New UI" gives three
			// items.
			logItems = changeLogs.split("\\$");
			if (logItems != null) {
				for (int i = 0; i < logItems.length; i++) {
					logList.add(logItems[i]);
				}
			}
		}

		// Even indexes fill the left column and odd ones the right, so items 0 and 2 go left and
		// item 1 goes right. Each pass builds two views but attaches only the one matching its
		// parity.
		for (int i = 0; i < logList.size(); i++) {
			TextView text12 = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// setMargins takes pixels, so the 25 px left indent looks different in size across
			// screen densities.
			params.setMargins(25, 0, 5, 0);
			text12.setLayoutParams(params);
			text12.setText("●" + logList.get(i) + " ");
			if (i % 2 == 0) {
				leftColumn.addView(text12);
			}

			TextView text123 = new TextView(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			param.setMargins(25, 0, 5, 0);
			text123.setLayoutParams(params);
			text123.setText("●" + logList.get(i) + " ");
			if (i % 2 == 1) {
				rightColumn.addView(text123);
			}
		}

		// The receiver is registered before the early finish below, so the unregister in onDestroy
		// has a match.
		msgReceiver = new UpgradeNetWorkReadingMsgReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sytadex.go.account.plugin.RECEIVER");
		this.registerReceiver(msgReceiver, filter);
		prefs = getSharedPreferences("go_account_upgrade_reading",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		isFirstLaunch = prefs.getBoolean("upgrade_isfirst", true);
		reappearDate = prefs.getString("upgrade_reappear",
				DateFormatter.now());
		today = DateFormatter.now();
		// If a stored date fails to parse, daysSince stays 0, and the prompt is skipped unless
		// this is the first launch or action type is 1.
		try {
			daysSince = DateUtil.daysBetween(reappearDate, today);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The first launch shows the prompt unconditionally and stores false at once, so this
		// branch runs only once per preferences file.
		if (isFirstLaunch) {
			upgradeLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			prefsEditor.putBoolean("upgrade_isfirst", false);
			prefsEditor.commit();
		} else {
			if (actionType == 1) {
				upgradeLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			} else {
				// With daysSince 5, the prompt shows and today becomes the new reappear date; with
				// 4 or less, the screen finishes at once.
				if (daysSince > 4) {
					upgradeLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
					prefsEditor.putString("upgrade_reappear", today);
					prefsEditor.commit();
				} else {
					finish();
				}
			}
		}
	}

	/**
	 * 监听插件下载进度
	 * 
	 */
	private UpgradeNetWorkReadingMsgReceiver msgReceiver;

	@Override
	protected void onDestroy() {
		unregisterReceiver(msgReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.cancel_button) { // 取消按钮
			// Stamping today restarts the wait, so until daysSince exceeds 4 again only action
			// type 1 brings the prompt back.
			prefsEditor.putString("upgrade_reappear", today);
			prefsEditor.commit();
			finish();
		} else if (v.getId() == IdRes.continue_button) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				upgradeLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				// The upgrade extra is set only here, not by DownloadHandler. When offline, the
				// prompt stays and only a toast appears.
				Intent it = new Intent(this, DownLoadPluginService.class);
				it.putExtra("appname", appName);
				it.putExtra("url", downloadUrl);
				it.putExtra("version", version);
				it.putExtra("upgrade", true);
				startService(it);
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(StringIds.network_unavailable),
						Toast.LENGTH_LONG).show();
			}

		} else if (v.getId() == IdRes.download_action_layout) {
			// 取消网络阅读下载并删除文件
			sendBroadcast(new Intent("com.sytadex.go.account.plugin.delete"));
			// Unlike cancel, this leaves the reappear date unchanged.
			stopService(new Intent(this, DownLoadPluginService.class));
			finish();
		}
	}

	View.OnClickListener retryListener = new FinishOnClickListener(this);
}
