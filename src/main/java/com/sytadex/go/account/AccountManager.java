/*
 * Keeps one account session for the whole process. It loads the stored user record, owns the token
 * manager and the network requester, and turns server replies into stored profile fields and login
 * state. Many request methods use the current time as a request id, register the caller's callback
 * under it and pass the manager itself as the network callback, so the reply reaches onResult here
 * first. Other request methods give the caller's callback straight to the network requester.
 * Profile setters write each value both to the in-memory userInfo and to the session store, and
 * AccountReceiver updates the same fields when account broadcasts arrive.
 */
package com.sytadex.go.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.sytadex.go.account.api.AccountApi;
import com.sytadex.go.account.api.CallbackRegistry;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.config.Limits;
import com.sytadex.go.account.data.AccountInfo;
import com.sytadex.go.account.data.ScoreRecord;
import com.sytadex.go.account.data.SectionData;
import com.sytadex.go.account.data.Token;
import com.sytadex.go.account.mainentrance.LoginStatusListener;
import com.sytadex.go.account.purchase.cn.RechargeWebActivity;
import com.sytadex.go.account.token.AccountLoadListener;
import com.sytadex.go.account.token.TokenManager;
import com.go.util.CommonUtil;
import com.go.util.log.DebugLog;
import com.go.util.net.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * registerCallback and the inherited onResult come from CallbackRegistry. As an
 * AccountLoadListener it receives the tokens loaded by its own TokenManager.
 */
public final class AccountManager extends CallbackRegistry implements AccountLoadListener {
    /**
     * Built lazily by getInstance. The static helpers refreshAccount and sendTokenInvalid do
     * nothing while it is null.
     */
    private static AccountManager instance = null;
    private AccountApi networkRequester;
    /**
     * Always the application context. This is why startRechargeWeb has to add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;
    private SectionData callback ;
    UserInfoManager sessionStore;
    /**
     * In-memory copy of the store's record. refreshUserFromStore and the LOGIN broadcast replace
     * it with a new object read from sessionStore.
     */
    AccountInfo userInfo;
    private ArrayList callbackList;
    /**
     * Login-status listeners. Every access synchronizes on the list itself.
     */
    private ArrayList syncListeners;
    TokenManager tokenManager;
    /**
     * Null until startCountdown runs, and null again after stopCountdown. setCountdownHandler
     * needs it to be non-null.
     */
    private CountdownThread countdownThread = null;
    /**
     * Starts true. A successful login reply or a LOGIN broadcast sets it true; LOGOUT and
     * TOKEN_INVALID broadcasts set it false.
     */
    boolean loggedIn = true;
    private int pendingCount = 0;
    private BroadcastReceiver receiver;

    /**
     * userInfo is read from the store first, because isLoginValid and requestLoginState both read
     * it. Token refresh is scheduled and login state is queried only for a session that is already
     * valid.
     */
    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
        sessionStore = UserInfoManager.getInstance();
        userInfo = sessionStore.getUserInfo();
        networkRequester = AccountApi.getInstance(this.context);
        tokenManager = new TokenManager(this.context);
        tokenManager.addListener(this);
        if (isLoginValid()) {
            tokenManager.scheduleRefresh();
            requestLoginState();
        }
        syncListeners = new ArrayList();
        callbackList = new ArrayList();
        receiver = new AccountReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.sytadex.gohuaaccount.action.LOGIN");
        intentFilter.addAction("com.sytadex.gohuaaccount.TOKEN_INVALID");
        intentFilter.addAction("com.sytadex.gohuaaccount.action.LOGOUT");
        // Registered as not exported, so other apps' broadcasts to these actions are not delivered
        // to it.
        this.context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The first call fixes the context. Later calls ignore their argument and return the same
     * object.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sends an SMS code to phone. With flag set it sends at once. Otherwise action type 0
     * (requestWithDefaults) may first start an account request, while action type 1
     * (requestLoginByName) goes straight to sendSmsCode.
     */
    private void dispatchRequest(String clientId, String clientSecret, String phone, int actionType, boolean flag, ResultCallback resultcallback) {
        if (flag) {
            networkRequester.sendSmsCode(clientId, clientSecret, phone, actionType, resultcallback);
            return;
        } else {
            AccountApi accountapi = networkRequester;
            // register binds the phone to the device's account: one is made first where there is none
            if (actionType == 0 && getCurrentUserToken() == null) {
                requestGoAccount(null);
            }
            accountapi.sendSmsCode(clientId, clientSecret, phone, actionType, resultcallback);
            return;
        }
    }

    /**
     * Null input is ignored. Otherwise the result of parseUserInfo becomes userInfo, and the raw
     * JSON is persisted as well.
     */
    private void saveUserData(JSONObject jsonobject) {
        if (jsonobject != null) {
            if (jsonobject != null) {
                UserInfoManager userinfomanager = sessionStore;
                userInfo = UserInfoManager.parseUserInfo(jsonobject, userInfo);
            }
            sessionStore.saveUserJson(jsonobject);
        }
    }

     /**
      * Copies a login reply into the given manager: first the token, then the id, names, flags and
      * scores, each one stored in memory and in the session store. Any exception is printed and
      * swallowed, and whatever was already applied stays in place.
      */
     public static void applyLoginData(JSONObject loginJson, AccountManager manager) {
        try {
            Token parseToken = new Token();
            parseToken.parse(loginJson);
            manager.saveUserData(loginJson);
            long userId = loginJson.optLong("user_id");
            // The user id is set directly here as well as cached below. cacheUserId skips zero,
            // which optLong returns when the key is missing.
            manager.userInfo.setUserId(userId);
            manager.userInfo.setToken(parseToken);
            manager.tokenManager.saveAccount(parseToken);
            manager.cacheUserId(userId);
            manager.setPetname(loginJson.optString("user_nick"));
            manager.setRegisterStatus(loginJson.optInt("type"));
            manager.setUsername(loginJson.optString("openid_petname"));
            // isbindmobile goes into the login-type field, which isLoggedInUser tests for 1. So
            // this value decides whether the account counts as logged in.
            manager.setBindMobile(loginJson.optInt("isbindmobile"));
            // setPetname ignores empty strings, so petname overrides user_nick only when it is
            // present. For example, user_nick "Ann" with petname "" leaves "Ann", and with petname
            // "Bo" leaves "Bo".
            manager.setPetname(loginJson.optString("petname"));
            manager.setLevel(loginJson.optInt("hasnewrecord"));
            manager.setScoreValue(loginJson.optInt("score"));
            manager.setNickName(loginJson.optString("username"));
            manager.setTodayScore(loginJson.optInt("todayscore"));
            int status = loginJson.optInt("sync_score_status");
            manager.userInfo.setStatus(status);
            manager.sessionStore.saveSyncScoreStatus(status);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

	/**
	 * onResult case 23 calls this with false. With flag false and an auto-login token, it asks for
	 * a new token using the user id as username and the manager itself as callback, so no caller
	 * callback is registered. In every other case it broadcasts LOGOUT, and the receiver
	 * registered here answers that by clearing the cache.
	 */
	public static void refreshAccount(boolean flag) {
        if (instance == null || instance.context == null) {
            return;
        }
        if (!flag) {
            Token token = instance.userInfo.getToken();
            if (token != null ? token.isAutoLogin() : false) {
                instance.requestRefreshToken(instance.userInfo.getUserId() +( ""), "goaccount", instance);
                return;
            }
        }
        String packageName = instance.context.getPackageName() + ""; 
        DebugLog.start();
        instance.sendLogoutBroadcast();
    }

    private void cacheNickname(String petname) {
        sessionStore.saveCachedName(petname);
    }

	/**
	 * AccountReceiver answers this broadcast by clearing the cached session and setting loggedIn
	 * to false.
	 */
	public static void sendTokenInvalid() {
        if (instance == null || instance.context == null) {
            return;
        } else {
            Intent intent = new Intent("com.sytadex.gohuaaccount.TOKEN_INVALID");
            instance.context.sendBroadcast(intent);
            Log.i("", "tokenInvalid 被调用");
            return;
        }
    }

    /**
     * The list is cloned under its lock, so a listener can add or remove itself while being
     * notified without a ConcurrentModificationException. One notice request is sent for each
     * listener.
     */
    public final void notifyListeners() {
        ArrayList sync = null;
        synchronized(syncListeners) {
            sync = (ArrayList) syncListeners.clone();
        }
        if (sync != null) {
            // each listener hears the status the server now reports
            Iterator iterator = sync.iterator();
            while (iterator.hasNext()) {
                requestNotice((LoginStatusListener) iterator.next());
            }
        }
    }

    /**
     * Stored as the level. getVipLabel maps levels 1 and 2 to labels.
     */
    public final void setUserType(int usertype) {
        userInfo.setLevel(usertype);
        sessionStore.saveUserType(usertype);
    }

    /**
     * pageNum is passed on to queryRecords, together with the package name as client, the access
     * token (null when there is no token) and the user id.
     */
    public final void requestByType(int pageNum, ResultCallback resultcallback) {
        networkRequester.queryRecords(context.getPackageName(), getCurrentUserToken(), userInfo.getUserId(), pageNum, resultcallback);
    }

    public final void requestByTypeAndName(int typeName, String type, ResultCallback resultcallback) {
        networkRequester.queryPurchase("golauncher", "", Limits.defaultLimit, getCurrentUserToken(), type, typeName, userInfo.getUserId(), resultcallback);
    }

    /**
     * Zero is what optLong gives for a missing key, so a zero never overwrites a stored id.
     */
    public final void cacheUserId(long userId) {
        if (userId != 0L) {
            sessionStore.saveUserId(userId);
        }
    }

    /**
     * Replies to the requests that pass the manager as callback arrive here. The switch updates
     * the session according to the operation code, and then the result goes on to super.onResult.
     */
    @Override
    public final void onResult(long requestId, int operating, int type, Object... aobj) {
        switch (operating) {
            default:
                break;

            case 1: // '\001'
            case 2: // '\002'
            case 28: // '\034'
                // Only a success (type 1) that carries a JSONObject is applied. Anything else goes
                // on to super.onResult untouched.
                if (type == 1 && aobj != null && aobj.length > 0 && (aobj[0] instanceof JSONObject)) {
                    try {
                        loggedIn = true;
                        if (!sessionStore.isSessionActive()) {
                            UserInfoManager userinfomanager = sessionStore;
                            UserInfoManager.activateSession();
                        }
                        // Resets the login type to 0 and the nickname to null before saveUserData
                        // parses the reply in the finally block.
                        userInfo.setLoginType(0);
                        userInfo.setNickname((String) null);
                        long userId = ((JSONObject) aobj[0]).optLong("user_id");
                        String petName = ((JSONObject) aobj[0]).optString("petname");
                        // Only operations 1 and 2 refresh the cached display name. With an empty
                        // petname the user id is used instead: user_id 42 caches "42".
                        if (operating == 1 || operating == 2) {
                            if (!petName.equals("")) {
                                cacheNickname(petName);
                            } else {
                                cacheNickname((new StringBuilder()).append("").append(userId).toString());
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    } finally {
                        // Runs even when the steps above throw, so the reply is still parsed and
                        // persisted.
                        saveUserData((JSONObject) aobj[0]);
                    }
                    // The token manager gets the token userInfo holds after parsing, and then
                    // every listener is asked again for its status.
                    tokenManager.setAccount(userInfo.getToken());
                    notifyListeners();
                }
                break;

            case 25: // '\031'
                if (type == 1) {
                    // A success marks the user logged in (login type 1) and persists it only when
                    // it changed. It then broadcasts INFO_CHANGED and re-queries the listeners.
                    if (1 != userInfo.getLoginType()) {
                        userInfo.setLoginType(1);
                        sessionStore.saveLoginStatus(1);
                    }
                    Intent intent = new Intent("com.sytadex.gohuaaccount.INFO_CHANGED");
                    context.sendBroadcast(intent);
                    notifyListeners();
                }
                break;

            case 23: // '\027'
                // Type -2 is treated as an expired token. refreshAccount(false) then either
                // requests a new token or logs out.
                if (type == -2) {
                    refreshAccount(false);
                }
                break;

            case 8:
                if (type == 1 && aobj != null) {
                    JSONObject jsonobject = (JSONObject) aobj[0];
                    // The reply has to contain a user object. Its pstatus becomes the login type,
                    // and it is stored only when it differs.
                    int loginStatus = jsonobject.optJSONObject("user").optInt("pstatus");
                    if (loginStatus != userInfo.getLoginType()) {
                        userInfo.setLoginType(loginStatus);
                        sessionStore.saveLoginStatus(loginStatus);
                    }
                }
                break;
        }
        super.onResult(requestId, operating, type, aobj);
    }

    /**
     * startCountdown must have created a thread first, and stopCountdown must not have cleared it.
     */
    public final void setCountdownHandler(Handler handler) {
        countdownThread.setHandler(handler);
    }

    /**
     * A listener already in the list is not added twice. A notice request is still sent on every
     * call, so the caller hears the current status at once.
     */
    public final void addLoginStatusListener(LoginStatusListener listener) {
        synchronized (syncListeners) {
            if (!syncListeners.contains(listener)) {
                syncListeners.add(listener);
            }
        }
        requestNotice(listener);
    }

    /**
     * Removing a listener that is not in the list does nothing.
     */
    public final void removeLoginStatusListener(LoginStatusListener listener) {
        synchronized (syncListeners) {
            syncListeners.remove(listener);
        }
    }

    public final void setCallback(SectionData sectionData) {
        callback = sectionData;
    }

    /**
     * As the listener added in the constructor, it takes each loaded token. A null token or a
     * missing userInfo leaves the current token unchanged.
     */
    @Override
    public final void onAccountLoaded(Token token) {
        if (userInfo != null && token != null) {
            userInfo.setToken(token);
            return;
        }
        return;
    }

    /**
     * The current time serves as the request id: the caller's callback is registered under it, and
     * the same id travels with the login request, whose reply comes to onResult here.
     * dispatchRequest passes null when all it needs is for the account to exist.
     */
    public final void requestGoAccount(ResultCallback resultcallback) {
        long timestemp = System.currentTimeMillis();
        registerCallback(timestemp, resultcallback);
        networkRequester.login(timestemp, "", "goaccount", this);
    }

    /**
     * Submits the score with the access token, or with null when the user has no token. The reply
     * goes directly to the caller's callback.
     */
    public final void requestWithToken(ResultCallback resultcallback, ScoreRecord scorerecord) {
        String token = null;
        Token userToken = userInfo.getToken();
        if (userToken != null) {
            token = userToken.getAccessToken();
        }
        networkRequester.submitScore(token, userInfo.getUserId(), scorerecord, resultcallback);
    }

    /**
     * Registers the callback under the current time and also passes it straight to checkUpdate.
     * Nothing is sent when there is no requester or no userInfo, and the refresh token is null
     * when no token is held.
     */
    public final void requestSignIn(ResultCallback resultcallback, String cmsid, String subcmsid) {
        registerCallback(System.currentTimeMillis(), resultcallback);
        if (networkRequester != null && userInfo != null) {
            if (userInfo.getToken() != null) {
            	networkRequester.checkUpdate(userInfo.getToken().getRefreshToken(), "golauncher", "", Limits.defaultLimit, getCurrentUserToken(), userInfo.getUserId(), cmsid, subcmsid,resultcallback);
            } else {
            	networkRequester.checkUpdate(null, "golauncher", "", Limits.defaultLimit, getCurrentUserToken(), userInfo.getUserId(), cmsid, subcmsid, resultcallback);
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Both notifyListeners and addLoginStatusListener call this to get a listener the server's
     * current status.
     */
    public final void requestNotice(LoginStatusListener noticecallback) {
        networkRequester.requestNotice("golauncher", "", Limits.defaultLimit, getCurrentUserToken(), userInfo.getUserId(), noticecallback);
    }

    /**
     * Null or empty names are ignored, so a stored nickname is kept.
     */
    public final void setPetname(String petname) {
        if (petname != null && !"".equals(petname)) {
            userInfo.setNickname(petname);
            sessionStore.savePetname(petname);
        }
    }

    /**
     * Needs userInfo to hold a token, because its refresh token is sent.
     */
    public final void requestWithTypeAndCode(String username, int code, ResultCallback resultcallback) {
        long requestId = System.currentTimeMillis();
        registerCallback(requestId, resultcallback);
        networkRequester.updateProfile(requestId, userInfo.getToken().getRefreshToken(), "golauncher", "", username, code, userInfo.getUserId(), this);
    }

	/**
	 * NEW_TASK is needed because context is the application context, not an activity. The bundle
	 * is merged last, so any of its keys override the three extras set above.
	 */
	public final void startRechargeWeb(String url, Bundle bundle, int actionType) {
        Intent intent = new Intent(context, RechargeWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_purchase", true);
        intent.putExtra("cn_recharge_url", url);
        intent.putExtra("type", actionType);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Asks for a verification code for account. The reply goes directly to the caller.
     */
    public final void requestWithUrl(String account, ResultCallback resultcallback) {
        networkRequester.sendVerifyCode("golauncher", "", account, resultcallback);
    }

    /**
     * The manager is the network callback, so the reply passes through onResult here.
     */
    public final void requestLogin(String password, String username, ResultCallback resultcallback) {
        long requestId = System.currentTimeMillis();
        registerCallback(requestId, resultcallback);
        networkRequester.loginWithCredentials(requestId, username, password, this);
    }

    public final void requestWithThreeParams(String phone, String newPassword, String code, ResultCallback resultcallback) {
        long requestId = System.currentTimeMillis();
        registerCallback(requestId, resultcallback);
        networkRequester.resetPassword(requestId, phone, newPassword, code, "golauncher", "", this);
    }

    /**
     * Sends the current access token, or null when none is held, together with the new account's
     * details.
     */
    public final void registerByPhone(String phone, String code, String password, String nickname, ResultCallback resultcallback) {
        long requestId = System.currentTimeMillis();
        registerCallback(requestId, resultcallback);
        networkRequester.registerByPhone(requestId, "golauncher", "", phone, code, password, nickname, getCurrentUserToken(), this);
    }

    public final void requestWithFlag(String phone, String code, boolean flag, ResultCallback resultcallback) {
        long requestId = System.currentTimeMillis();
        registerCallback(requestId, resultcallback);
        networkRequester.bindPhoneCode(requestId, "golauncher", "", phone, code, getCurrentUserToken(), flag, this);
    }

    /**
     * Action type 0: when flag is false, dispatchRequest may first request an account.
     */
    public final void requestWithDefaults(String phone, boolean flag, ResultCallback resultcallback) {
        dispatchRequest("golauncher", "", phone, 0, flag, resultcallback);
    }

    /**
     * Sends the bytes as a jpg with action "add". Needs a token, because its refresh token is
     * read.
     */
    public final void uploadAvatar(byte[] avatarData, ResultCallback resultcallback) {
        registerCallback(System.currentTimeMillis(), resultcallback);
        networkRequester.uploadIcon(userInfo.getToken().getRefreshToken(), "golauncher", "", Limits.defaultLimit, getCurrentUserToken(), userInfo.getUserId(), avatarData, "add", "jpg", resultcallback);
    }

    public final long getUserId() {
        return userInfo.getUserId();
    }

    public final void setUserGender(int genderId) {
        userInfo.setGender(genderId);
        sessionStore.saveUserGender(genderId);
    }

    /**
     * The callback is registered even when no token is held. In that case no request is sent.
     */
    public final void requestWithIntParam(int param, ResultCallback resultcallback) {
        long requestId = System.currentTimeMillis();
        registerCallback(requestId, resultcallback);
        if (networkRequester != null && userInfo != null && userInfo.getToken() != null) {
            networkRequester.updateSex(requestId, userInfo.getToken().getRefreshToken(), "golauncher", "", param, userInfo.getUserId(), this);
            return;
        }
        return;
    }

    /**
     * A thread that has already finished is replaced by a new one, which starts again from 60.
     * While a thread is alive the call does nothing, even with a different handler.
     */
    public final void startCountdown(Handler handler) {
        if (!isCountdownRunning()) {
            countdownThread = new CountdownThread(this, handler);
            countdownThread.start();
        }
    }

    public final void requestDefault(ResultCallback resultcallback) {
        networkRequester.requestTask("golauncher", "", Limits.defaultLimit, getCurrentUserToken(), userInfo.getUserId(), resultcallback);
    }

    /**
     * Writes userInfo's uid field, which getOpenId returns.
     */
    public final void setUsername(String s) {
        if (s != null && !"".equals(s)) {
            userInfo.setUid(s);
            sessionStore.saveUsername(s);
        }
    }

    /**
     * Action type 1 with flag false, so dispatchRequest sends the code without the account step.
     */
    public final void requestLoginByName(String phone, ResultCallback resultcallback) {
        dispatchRequest("golauncher", "", phone, 1, false, resultcallback);
    }

    public final void checkCode(String phone, String code, ResultCallback resultcallback) {
        networkRequester.verifyPhoneCode("golauncher", "", phone, code, resultcallback);
    }

    /**
     * Stored in userInfo's points field. applyLoginData feeds it hasnewrecord.
     */
    public final void setLevel(int vipLevel) {
        userInfo.setPoints(vipLevel);
        sessionStore.saveLevel(vipLevel);
    }

    /**
     * Like requestWithIntParam: the callback is registered even when no upload is sent for lack of
     * a token.
     */
    public final void requestCurrent(ResultCallback resultcallback) {
        registerCallback(System.currentTimeMillis(), resultcallback);
        if (networkRequester != null && userInfo != null && userInfo.getToken() != null) {
            networkRequester.uploadData(userInfo.getToken().getRefreshToken(), "golauncher", "", Limits.defaultLimit, getCurrentUserToken(), userInfo.getUserId(), resultcallback);
            return;
        } else {
            return;
        }
    }

    /**
     * Writes userInfo's birthday field and the store's mobile entry.
     */
    public final void setMobile(String mobile) {
        userInfo.setBirthday(mobile);
        sessionStore.saveMobile(mobile);
    }

    public final void requestCode(String code, final ResultCallback resultcallback) {
        // the log-in is kept here (case 28) before the caller hears it
        networkRequester.verifyEmailCode("golauncher", "", code, new ResultCallback() {
            @Override
            public void onResult(long id, int method, int status, Object... args) {
                AccountManager.this.onResult(id, method, status, args);
                resultcallback.onResult(id, method, status, args);
            }
        });
    }

    /**
     * Builds a refresh_token grant with username and password in the body. When the callback is
     * the manager itself, as refreshAccount passes it, the request id stays 0 and nothing is
     * registered for it.
     */
    public final void requestRefreshToken(String username, String password, ResultCallback resultcallback) {
        // drop the +86 country prefix from phone numbers
        if (CommonUtil.isNotEmpty(username) && username.startsWith("+86")) {
            // replace removes every "+86", and trim drops the leftover space: "+86 1234" becomes
            // "1234".
            username = username.replace("+86", "").trim();
        }
        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "client_id", "golauncher");
        CommonUtil.putJson(params, "client_secret", "");
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        CommonUtil.putJson(params, "username", username);
        CommonUtil.putJson(params, "password", password);
        CommonUtil.putJson(params, "", NetworkUtil.getClientInfo(context));
        long timestemp = 0L;
        if (resultcallback != this) {
            timestemp = System.currentTimeMillis();
            registerCallback(timestemp, resultcallback);
        }
        networkRequester.updateUserInfo(timestemp, username, params, this);
    }

    /**
     * The store is reloaded before it is read. Anyone still holding the old userInfo object sees
     * none of the later changes.
     */
    public final void refreshUserFromStore() {
        sessionStore.reload();
        userInfo = sessionStore.getUserInfo();
    }

    public final ArrayList getCachedList() {
        return sessionStore.getCachedList();
    }

    /**
     * Writes the account type, which isVerified, isDisabled and getStatusCode read.
     */
    public final void setRegisterStatus(int status) {
        userInfo.setAccountType(status);
        sessionStore.saveRegisterStatus(status);
    }

    /**
     * Writes userInfo's avatar-url field.
     */
    public final void setOpenidPetname(String s) {
        userInfo.setAvatarUrl(s);
        sessionStore.saveOpenidPetname(s);
    }

    /**
     * Builds a password_token grant from the refresh token (null when there is no token), the user
     * id as username, and the password. The user id is passed again as a string to uploadInfo.
     */
    public final void requestPasswordToken(String password, ResultCallback resultcallback) {
        JSONObject params = new JSONObject();
        Token token = null;
        String refreshToken = null;
        if (userInfo != null) {
            token = userInfo.getToken();
        }
        if (token != null) {
            refreshToken = token.getRefreshToken();
        }
        CommonUtil.putJson(params, "refresh_token", refreshToken);
        CommonUtil.putJson(params, "client_id", "golauncher");
        CommonUtil.putJson(params, "client_secret", "");
        CommonUtil.putJson(params, "grant_type", "password_token");
        CommonUtil.putJson(params, "username", userInfo.getUserId());
        CommonUtil.putJson(params, "password", password);
        CommonUtil.putJson(params, "", NetworkUtil.getClientInfo(context));
        long requestId = System.currentTimeMillis();
        registerCallback(requestId, resultcallback);
        networkRequester.uploadInfo(requestId, (new StringBuilder()).append(userInfo.getUserId()).append("").toString(), params,this);
    }

    /**
     * Needs a token, because its refresh token is sent with both passwords.
     */
    public final void requestWithNick(String oldPassword, String newPassword, ResultCallback resultcallback) {
        long requestId = System.currentTimeMillis();
        registerCallback(requestId, resultcallback);
        networkRequester.changePassword(requestId, userInfo.getToken().getRefreshToken(), "golauncher", "", oldPassword, newPassword, userInfo.getUserId(), this);
    }

    /**
     * Writes the login-type field, so isLoggedInUser becomes true exactly when the value is 1.
     */
    public final void setBindMobile(int bindMobile) {
        userInfo.setLoginType(bindMobile);
        sessionStore.saveBindMobile(bindMobile);
    }

    public final void setTag(String s) {
        userInfo.setSignature(s);
        sessionStore.saveTag(s);
    }

    /**
     * Needs a token, because its refresh token is sent with the new nickname.
     */
    public final void requestWithTime(String nickname, ResultCallback resultcallback) {
        long requestId = System.currentTimeMillis();
        registerCallback(requestId, resultcallback);
        networkRequester.updateNickname(requestId, userInfo.getToken().getRefreshToken(), "golauncher", "", nickname, userInfo.getUserId(), this);
    }

    /**
     * True only for login type 1 together with an active session. The constructor uses it to
     * decide whether to schedule token refresh at startup.
     */
    public final boolean isLoginValid() {
        if (!isLoggedInUser()) {
            return false;
        } else {
            return sessionStore.isSessionActive();
        }
    }

    /**
     * Writes userInfo's VIP-level field.
     */
    public final void setScoreValue(int i) {
        userInfo.setVipLevel(i);
        sessionStore.saveScoreValue(i);
    }

    /**
     * Writes the phone field that getPhone returns, not the session's Token.
     */
    public final void setToken(String s) {
        userInfo.setPhone(s);
        sessionStore.saveToken(s);
    }

    public final void requestBind(String email, ResultCallback resultcallback) {
        networkRequester.sendEmailCode(email, "golauncher", "", resultcallback);
    }

    public final boolean isSessionActive() {
        return sessionStore.isSessionActive();
    }

    public final void setTodayScore(int i) {
        userInfo.setAge(i);
        sessionStore.saveTodayScore(i);
    }

    /**
     * Null or empty values are ignored. Writes the login-name field, which getAccessToken returns.
     */
    public final void setAvatarUrl(String s) {
        if (s != null && !"".equals(s)) {
            userInfo.setLoginName(s);
            sessionStore.saveAvatarUrl(s);
        }
    }

    public final boolean hasCachedData() {
        return sessionStore.hasCachedData();
    }

    /**
     * Returns an empty name unless the user is logged in (login type 1), verified, or disabled
     * (account type 99).
     */
    public final String getDisplayName() {
        if (isLoggedInUser() || isVerified() || isDisabled()) {
            return userInfo.getDisplayName();
        } else {
            return "";
        }
    }

    /**
     * Writes userInfo's address field.
     */
    public final void setRefreshToken(String refreshToken) {
        userInfo.setAddress(refreshToken);
        sessionStore.saveRefreshToken(refreshToken);
    }

    /**
     * Writes the coin balance, which isMobileBound compares with 1.
     */
    public final void setSyncScore(int syncScore) {
        userInfo.setCoinBalance(syncScore);
        sessionStore.saveSyncScore(syncScore);
    }

    /**
     * Returns the login name set by setAvatarUrl. The session's access token comes from
     * getCurrentUserToken.
     */
    public final String getAccessToken() {
        return userInfo.getLoginName();
    }

    /**
     * Null or empty values are ignored. Writes the session-id field, which getMobile returns.
     */
    public final void setNickName(String s) {
        if (s != null && !"".equals(s)) {
            userInfo.setSessionId(s);
            sessionStore.saveNickName(s);
        }
    }

    public final String getOpenId() {
        return userInfo.getUid();
    }

    public final String getMobile() {
        return userInfo.getSessionId();
    }

    /**
     * Levels 1 and 2 map to string resources. Any other level, including 0, gives an empty label.
     */
    public final String getVipLabel() {
        String label = "";
        if (userInfo.getLevel() == 1) {
            label = context.getResources().getString(StringIds.levelOneLabel);
        } else if (userInfo.getLevel() == 2) {
            label = context.getResources().getString(StringIds.levelTwoLabel);
        }
        return label;
    }

    public final String getPhone() {
        return userInfo.getPhone();
    }

    /**
     * Queries user info with the manager as callback. The constructor and the LOGIN broadcast both
     * call it.
     */
    public final void requestLoginState() {
        networkRequester.queryUserInfo(userInfo.getUserId(), getCurrentUserToken(), this);
    }

    public final void requestLogoutState() {
        networkRequester.claimReward(userInfo.getUserId(), getCurrentUserToken(), this);
    }

    /**
     * Null when no token is held. Many requests above send this value as it is.
     */
    public final String getCurrentUserToken() {
        Token token = userInfo.getToken();
        if (token != null) {
            return token.getAccessToken();
        } else {
            return null;
        }
    }

    /**
     * Carries the display name as petname. The receiver registered here answers it by clearing the
     * cache and setting loggedIn to false.
     */
    public final void sendLogoutBroadcast() {
        Intent intent = new Intent("com.sytadex.gohuaaccount.action.LOGOUT");
        intent.putExtra("petname", userInfo.getDisplayName());
        context.sendBroadcast(intent);
    }

    public final void clearCache() {
        sessionStore.clearCache();
    }

    public final boolean isCountdownRunning() {
        return countdownThread != null && countdownThread.isAlive();
    }

    /**
     * An interrupt makes the thread stop without its final message. The field is cleared, so
     * setCountdownHandler needs another startCountdown first.
     */
    public final void stopCountdown() {
        if (countdownThread != null) {
            if (countdownThread.isAlive()) {
                countdownThread.interrupt();
            }
            countdownThread = null;
        }
    }

    public final boolean isLoggedInUser() {
        return userInfo.getLoginType() == 1;
    }

    /**
     * Any account type except 0, 7 and 99 counts as verified: type 3 does, while type 99 is
     * covered by isDisabled instead.
     */
    public final boolean isVerified() {
        return userInfo.getAccountType() != 0 && userInfo.getAccountType() != 7 && userInfo.getAccountType() != 99;
    }

    public final boolean isDisabled() {
        return userInfo.getAccountType() == 99;
    }

    public final int getStatusCode() {
        return userInfo.getAccountType();
    }

    /**
     * True when the coin balance written by setSyncScore is 1.
     */
    public final boolean isMobileBound() {
        return userInfo.getCoinBalance() == 1;
    }
}
