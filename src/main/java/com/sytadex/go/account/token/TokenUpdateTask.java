/*
 * Schedules and performs token refreshes. scheduleRefresh sets a wake-up alarm for the stored
 * token's expiry time, which sends a private REFRESH_TOKEN broadcast. The broadcast comes back to
 * this same receiver, registered in the constructor. onReceive then sends the stored refresh token
 * through AccountApi.logout. The result goes through a TokenUpdateCallback to the listener set
 * with setListener, normally TokenManager.
 */
package com.sytadex.go.account.token;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.api.AccountApi;
import com.sytadex.go.account.data.Token;
import com.sytadex.go.account.data.AccountInfo;

import java.util.HashMap;

public class TokenUpdateTask extends BroadcastReceiver {

    private final HashMap pendingIntents = new HashMap(2);
    private Context context;
    private AlarmManager alarmManager;
    private AccountApi accountStore;
    TokenResponseListener listener;

    public TokenUpdateTask(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        accountStore = AccountApi.getInstance(this.context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sytadex.go.gohuaaccount.REFRESH_TOKEN");
        // Not exported, so only broadcasts from this app reach onReceive.
        context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public final void scheduleRefresh() {
        AccountInfo accountInfo = UserInfoManager.getInstance().getUserInfo();
        Token tokenInfo = accountInfo.getToken();
        if (tokenInfo != null) {
            // getExpiresIn is treated as an absolute wall-clock time in milliseconds. An expiry
            // already in the past is clamped to now, so the alarm fires at once.
            long expiresTime = tokenInfo.getExpiresIn();
            long currentTime = System.currentTimeMillis();
            if (expiresTime <= currentTime) {
                expiresTime = currentTime;
            }

            String action = "com.sytadex.go.gohuaaccount.REFRESH_TOKEN";
            Intent intent = new Intent(action);
            // The same request code and action yield the same PendingIntent on every call. A
            // repeated schedule therefore replaces the earlier alarm instead of adding another.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // Type 0 is AlarmManager.RTC_WAKEUP: the time is wall-clock and the device wakes up to
            // deliver the alarm.
            alarmManager.set(0, expiresTime, pi);
            pendingIntents.put(action, pi);
        }
    }

    public final void setListener(TokenResponseListener tokenResponseListener) {
        listener = tokenResponseListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (intentAction.equals("com.sytadex.go.gohuaaccount.REFRESH_TOKEN")) {
            AccountInfo accountInfo = UserInfoManager.getInstance().getUserInfo();
            Token tokenInfo = accountInfo.getToken();
            // A missing or blank refresh token (for example "  ") sends no request, so no listener
            // is called.
            if (tokenInfo != null
                    && tokenInfo.getRefreshToken() != null
                    && !tokenInfo.getRefreshToken().trim().equals("")) {

                accountStore.logout(tokenInfo.getRefreshToken(),
                        "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", accountInfo.getUserId(), new TokenUpdateCallback(this));
            }
        }
    }
}
