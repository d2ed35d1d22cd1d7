/*
 * Service that checks coin expiry once a day and posts a notification for each qualifying entry.
 * onCreate schedules a CoinNoticeTask 20 seconds after start and every 24 hours after that. The
 * task requests current data from AccountManager with this service as callback, and onResult turns
 * each JSON entry into an ExpiryInfo and a notification that opens GoCoinNoticeActivity. Unless
 * NetworkUtil.skipForegroundNotification is set, each start command puts the service in the
 * foreground.
 */
package com.sytadex.go.launcherex.goaccount.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.DrawableIds;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.data.ExpiryInfo;
import com.sytadex.go.account.mainentrance.GoCoinNoticeActivity;
import com.go.util.net.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoCoinService extends Service implements ResultCallback {
	AccountManager accountManager ;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Reference to this service that CoinNoticeTask passes as the result callback.
	 */
	GoCoinService self = this;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		accountManager  = AccountManager.getInstance(getApplicationContext());
		timer = new Timer();
		timerTask = new CoinNoticeTask(this,this);
		timer.schedule(timerTask, 20000,86400000L) ;
		
	}
	@Override
	public void onDestroy() {
		// Both are cancelled so the daily task does not fire against a destroyed service.
		timerTask.cancel();
		timer.cancel();
		stopForeground(true) ;
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 if(!NetworkUtil.skipForegroundNotification){
			 	Notification mNotification = new Notification();
	            mNotification.flags = Notification.FLAG_ONGOING_EVENT;
	            mNotification.flags |= Notification.FLAG_NO_CLEAR;//不可删除
	            mNotification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
	            startForeground(3030, mNotification);
	      }
		return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
	}
	@Override
	public final void onResult(long requestId, int action, int errCode, Object... objects) {
		// The first result object is cast to a JSONArray; a null or empty array posts nothing.
		JSONArray array = (JSONArray)objects[0];
		if(array!=null&&!"[]".equals(array.toString())){
			for (int i = 0;i<array.length() ;i++ ) {
				JSONObject o = array.optJSONObject(i);
				ExpiryInfo coin = new ExpiryInfo();
				coin.parse(o);
				// Entries whose day count equals 2 are skipped; every other entry gets its own
				// notification.
				if(coin.getDays()!=2){
					int c = coin.getCoin();
					int day = coin.getDays();
					String title = getString(StringIds.gocoin_notice_title_prefix)+c+getString(StringIds.gocoin_notice_title_suffix);
					Intent coinIntent = new Intent(GoCoinService.this,GoCoinNoticeActivity.class);
					coinIntent.putExtra("day",day);
					coinIntent.putExtra("coin",c);
					// The identity hash of the new intent serves as the request code, and the
					// notification's hash serves as its id. This gives each entry a usually
					// distinct pending intent and notification, so entries do not normally replace
					// one another.
					PendingIntent coinPendingIntent =PendingIntent.getActivity(GoCoinService.this, System.identityHashCode(coinIntent) , coinIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification coinNotice = new Notification.Builder(GoCoinService.this).setSmallIcon(DrawableIds.notification_icon)
							.setTicker(title).setWhen(System.currentTimeMillis()).setContentTitle(title)
							.setContentText(getString(StringIds.gocoin_notice_content)).setContentIntent(coinPendingIntent).build();
					coinNotice.flags = Notification.FLAG_AUTO_CANCEL;
					NotificationManager nManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
					nManager.notify(System.identityHashCode(coinNotice), coinNotice);
				}
			}
		}

	}
}
