/*
 * Holds the current token in memory and receives refresh responses from its TokenUpdateTask. It
 * parses each response, and when the result differs from the held token it notifies registered
 * AccountLoadListeners, replaces the held token and saves it through UserInfoManager.
 */
package com.sytadex.go.account.token;

import android.content.Context;

import com.sytadex.go.account.UserInfoManager;
import com.sytadex.go.account.data.Token;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class TokenManager implements TokenResponseListener {
    /**
     * Runs before the constructor body, so the starting token is whatever UserInfoManager holds
     * when the manager is built.
     */
    private Token account = UserInfoManager.getInstance().getUserInfo().getToken();
    private TokenUpdateTask tokenUpdateTask;
    private ArrayList listeners;

    public TokenManager(Context context) {
        tokenUpdateTask = new TokenUpdateTask(context);
        tokenUpdateTask.setListener(this);
        listeners = new ArrayList();
    }

    public final void scheduleRefresh() {
        tokenUpdateTask.scheduleRefresh();
    }

    public final synchronized void saveAccount(Token tokenInfo) {
        if (tokenInfo != null) {
            UserInfoManager.getInstance().updateToken(tokenInfo);
        }
    }

    public final void addListener(AccountLoadListener accountLoadListener) {
        synchronized (listeners) {
            listeners.add(accountLoadListener);
        }
    }

    @Override
    public final void onTokenResponse(JSONObject response) {
        Token tokenInfo = new Token();
        tokenInfo.parse(response);
        // A null held token counts as changed. Equality is Token.equals, so an identical refresh
        // response notifies and saves nothing.
        if (account == null || !account.equals(tokenInfo)) {
            synchronized (listeners) {
                // Listeners run in registration order while the list's lock is held. A concurrent
                // addListener therefore waits until they have all run.
                for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ((AccountLoadListener) iterator.next()).onAccountLoaded(tokenInfo)) {
                }
            }
            account = tokenInfo;

            saveAccount(tokenInfo);
        }
    }

    public final void setAccount(Token tokenInfo) {
        account = tokenInfo;
    }
}
