/*
 * Stand-in for the statistics SDK com.sytadex.go.statistics, which no package registry serves:
 * only the members the app calls. Each uploaded line ("||"-joined fields) is kept in its own
 * preferences until it has been posted to http://service.example/statistics/upload (the stub
 * server's StatsApi); while there is no network the lines wait, and they are sent with the next
 * upload or when the network returns. The channel is the first line of the app's raw/uid.
 */
package com.sytadex.go.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatisticsManager {
	public static final String UPLOAD_URL = "http://service.example/statistics/upload";

	private static StatisticsManager instance;

	private final Context context;
	private final SharedPreferences pending;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private StatisticsManager(Context context) {
		this.context = context;
		this.pending = context.getSharedPreferences("statistics_sdk_pending", Context.MODE_PRIVATE);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				flush();
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static synchronized StatisticsManager getInstance(Context context) {
		// one per application (a test host makes a new one for each test)
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new StatisticsManager(context.getApplicationContext());
		}
		return instance;
	}

	public static String getChannel(Context context) {
		int id = context.getResources().getIdentifier("uid", "raw", context.getPackageName());
		if (id == 0) {
			return "";
		}
		try {
			InputStream in = context.getResources().openRawResource(id);
			try {
				String line = new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
				return line == null ? "" : line.trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public void upload(String line) {
		synchronized (pending) {
			pending.edit().putString(System.nanoTime() + "", line).commit();
		}
		flush();
	}

	private void flush() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				send();
			}
		});
	}

	private void send() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return;
		}
		java.util.Map<String, ?> lines;
		synchronized (pending) {
			lines = new java.util.TreeMap<String, Object>(pending.getAll());
		}
		if (lines.isEmpty()) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (Object line : lines.values()) {
			body.append(line).append('\n');
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() == 200) {
				synchronized (pending) {
					SharedPreferences.Editor editor = pending.edit();
					for (String key : lines.keySet()) {
						editor.remove(key);
					}
					editor.commit();
				}
			}
			conn.disconnect();
		} catch (Exception e) {
			// kept for the next upload
		}
	}
}
