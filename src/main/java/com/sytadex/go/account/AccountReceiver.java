/*
 * Reacts to the account broadcasts that AccountManager registers it for, by changing that
 * manager's fields directly. A LOGIN reloads the stored session and restarts token handling, while
 * LOGOUT and TOKEN_INVALID both clear the cached session and mark the manager as logged out.
 */
package com.sytadex.go.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.go.util.log.DebugLog;

final class AccountReceiver extends BroadcastReceiver {
    final AccountManager owner;

    AccountReceiver(AccountManager accountmanager) {
        super();
        owner = accountmanager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String receiveLog = (new StringBuilder()).append("onReceive:").append(action).append(owner.context.getPackageName()).toString();
        DebugLog.start();
        if (action.equals("com.sytadex.gohuaaccount.action.LOGIN")) {
            String pkg = intent.getStringExtra("pkg");
            // Acted on only when the pkg extra names this app's package. The order reload,
            // restore, then read userInfo gives the token manager the freshly stored token.
            if (pkg != null && pkg.equals(owner.context.getPackageName())) {
                owner.sessionStore.reload();
                owner.sessionStore.restoreSession();
                owner.userInfo = owner.sessionStore.getUserInfo();
                owner.tokenManager.setAccount(owner.userInfo.getToken());
                owner.tokenManager.scheduleRefresh();
                owner.requestLoginState();
                owner.loggedIn = true;
                UserInfoManager userinfomanager = owner.sessionStore;
                UserInfoManager.activateSession();
            }
        } else if (action.equals("com.sytadex.gohuaaccount.action.LOGOUT")) {
            owner.sessionStore.clearCache();
            owner.loggedIn = false;
            String logoutLog = (new StringBuilder()).append(owner.context.getPackageName()).append(" ,com.sytadex.gohuaaccount.action.LOGOUT").toString();
            DebugLog.start();
        } else if (action.equals("com.sytadex.gohuaaccount.TOKEN_INVALID")) {
            owner.sessionStore.clearCache();
            owner.loggedIn = false;
        }
    }
}
