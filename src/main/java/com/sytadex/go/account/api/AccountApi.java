/*
 * Builds and sends account-service requests. Each request method creates an ApiRequest on the
 * shared Context and may stamp it with a RequestHeader through attachHeader. Most methods then
 * fill a JSONObject body with CommonUtil.putJson and pass a numeric request code, the body and a
 * handler to send or sendWithKey. The handlers shown report the outcome to the caller's
 * ResultCallback tagged with the code they were built for, so callers match responses to requests
 * by that number. Many bodies repeat the client_id, client_secret and grant_type "refresh_token"
 * trio, and the phone-number methods strip a leading "+86" before sending. The instance comes from
 * getInstance, which must be called before any request.
 */
package com.sytadex.go.account.api;

import android.content.Context;

import com.sytadex.go.account.config.Limits;
import com.sytadex.go.account.data.PayOrder;
import com.sytadex.go.account.data.ScoreRecord;
import com.sytadex.go.account.mainentrance.LoginStatusListener;
import com.evrotia.gohua.codec.Base64Encoder;
import com.go.util.CommonUtil;

import org.json.JSONObject;

public final class AccountApi {

    /**
     * Lazily created singleton shared by all callers of getInstance.
     */
    private static AccountApi instance;
    /**
     * Used for every ApiRequest, and its package name is what most requests are built with; it is
     * set once when the instance is created and never replaced.
     */
    Context context;

    private AccountApi(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so threads racing on first use still end up with one instance. The context
     * argument of any later call is ignored, so whichever context is passed first stays referenced
     * for as long as the static field holds the instance.
     */
    public synchronized static AccountApi getInstance(Context context) {
        if (null == instance) {
            instance = new AccountApi(context);
        }
        return instance;
    }
    
    /**
     * Arguments are routed by position, not by name: key goes to setProduct, token to setKey,
     * product to setToken, subtype to setAppId and appid to setUserId. Callers pass them in the
     * order product, key, limit, refresh token, user id, so each header field receives the
     * matching value; for example the fixed "golauncher" lands in the product field.
     */
    private static void attachHeader(ApiRequest request, int type, String key, String token, int subtype, String product, long appid) {
        RequestHeader header = new RequestHeader();
        header.setToken(product);
        header.setProduct(key);
        header.setKey(token);
        header.setAppId(subtype);
        header.setType(type);
        header.setUserId(appid);
        request.setHeader(header);
    }

    public final void queryUserInfo(long sessionId, String token, ResultCallback callback) {
        // The token argument fills the header token and sessionId fills the header user id; no
        // body is sent, and Code8Handler reports the result under code 8.
        ApiRequest request = new ApiRequest(context, context.getPackageName());   
        attachHeader(request, 1, 
                "golauncher",  "YOUR_PRODUCT_KEY", Limits.defaultLimit, token, sessionId);
        request.send(8, null, new Code8Handler(this, callback), 1);
    }

    public final void login(long sessionId, String name, String password, ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        attachHeader(request, 1, "golauncher", 
                "YOUR_PRODUCT_KEY", Limits.defaultLimit, null, -1L);
        // params is handed to setParams together with the credentials and then sent as the body;
        // nothing else writes to it here.
        request.setParams(params, name, password);
        request.send(1, params, new Code1Handler(
                this, callback, sessionId), 2);
    }

    public final void updateSex(long sessionId, String refresh_token,
            String client_id, String client_secret, int sex, long uid, ResultCallback callback) {       
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        attachHeader(request, 1,
                "golauncher", "YOUR_PRODUCT_KEY", Limits.defaultLimit, refresh_token,
                -1L);
        CommonUtil.putJson(params, "refresh_token", refresh_token);
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", client_secret);
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        CommonUtil.putJson(params, "sex", sex);
        // Code 29 is shared with updateProfile and updateNickname; only the body fields and the
        // handler differ. uid and sessionId go only to the handler, while the refresh token is in
        // both header and body.
        request.send(29, params, new Code400Handler(this, callback, sessionId, uid), 2);

    }

    public final void updateProfile(long sessionId, String refresh_token,
            String client_id, String client_secret, String birthday, int cons_id, long uid, ResultCallback callback) {       
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "refresh_token", refresh_token);
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", client_secret);
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        CommonUtil.putJson(params, "birthday", birthday);
        CommonUtil.putJson(params, "constellation", cons_id);
        attachHeader(request, 1,
                "golauncher", "YOUR_PRODUCT_KEY", Limits.defaultLimit, refresh_token,
                -1L);
        // Same request code 29 as updateSex, here with the birthday string and constellation id in
        // the body, and Code200Handler receiving the result.
        request.send(29, params, new Code200Handler(this, callback, sessionId, uid), 2);

    }

    public final void updateNickname(long sessionId, String refresh_token,
            String client_id, String client_secret, String nick_name, long uid,
            ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "refresh_token", refresh_token);
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", client_secret);
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        // The new nickname travels under the "petname" key.
        CommonUtil.putJson(params, "petname", nick_name);
        attachHeader(request, 1, "golauncher",
                "YOUR_PRODUCT_KEY", Limits.defaultLimit,
                refresh_token, -1L);
        request.send(29, params,
                new Code29Handler(this, callback, sessionId, uid), 2);

    }

    public final void changePassword(long sessionId, String refresh_token,
            String client_id, String clientsecret, String old_password,
            String new_password, long uid, ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "refresh_token", refresh_token);
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", clientsecret);
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        // The old password goes under "password" and the new one under "new_password"; the request
        // is sent with code 6.
        CommonUtil.putJson(params, "password", old_password);
        CommonUtil.putJson(params, "new_password", new_password);
        CommonUtil.putJson(params, "login_type", 3);
        attachHeader(request, 1, "golauncher", "YOUR_PRODUCT_KEY",
                Limits.defaultLimit, refresh_token, -1L);

        request.send(6, params, new Code6Handler(this, callback, sessionId, uid), 2);

    }

    public final void resetPassword(long sessionId, String value,
            String new_password, String code, String client_id,
            String clientsecret, ResultCallback callback) {
        // No header is attached, and the body has no refresh token, only the client credentials,
        // the account value, the new password and the verification code.
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", clientsecret);
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        CommonUtil.putJson(params, "value", value);
        CommonUtil.putJson(params, "password", new_password);
        CommonUtil.putJson(params, "code", code);
        CommonUtil.putJson(params, "login_type", 3);
        request.send(18, params, new Code18Handler(this, callback, sessionId),
                0);
    }

    public final void registerByPhone(long sessionId, String client_id,
            String clientsecret, String value, String code, String password,
            String user_ame, String refresh_token, ResultCallback callback) {
        // startsWith guarantees indexOf returns 0, so the substring starts at index 3; for example
        // "+86 123" becomes "123" after trim. value must not be null, or startsWith throws a
        // NullPointerException.
        if (value.startsWith("+86")) {
            int index = value.indexOf("+86");
            value = value.substring(index + 3).trim();
        }
        // No header is attached; the refresh token, phone, code, password and username all travel
        // in the body, sent with code 30.
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "refresh_token", refresh_token);
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", clientsecret);
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        CommonUtil.putJson(params, "phone", value);
        CommonUtil.putJson(params, "type", 0);
        CommonUtil.putJson(params, "bind", 1);
        CommonUtil.putJson(params, "code", code);
        CommonUtil.putJson(params, "password", password);
        CommonUtil.putJson(params, "username", user_ame);
        CommonUtil.putJson(params, "user_type", 3);
        request.send(30, params, new Code30Handler(this, callback, sessionId),
                0);
    }

    public final void bindPhoneCode(long sessionId, String client_id, String clientsecret, String value, String code, String token, boolean logout, ResultCallback callback) {
        if (value.startsWith("+86")) {
            int index = value.indexOf("+86");
            value = value.substring(index + 3).trim();
        }
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        attachHeader(request, 1,
                "golauncher", "YOUR_PRODUCT_KEY", Limits.defaultLimit, null, -1L);
        JSONObject params = new JSONObject();
        // With logout true the caller's token is dropped and null is passed for refresh_token; the
        // header token is null in both cases.
        if (logout) {
            CommonUtil.putJson(params, "refresh_token", null);
        } else {
            CommonUtil.putJson(params, "refresh_token", token);
        }
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", clientsecret);
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        CommonUtil.putJson(params, "phone", value);
        CommonUtil.putJson(params, "type", 0);
        CommonUtil.putJson(params, "bind", 1);
        CommonUtil.putJson(params, "code", code);
        request.send(25, params, new Code25Handler(this, callback, sessionId),
                0);
    }

    /**
     * 上传用户数据
     * @param sessionId
     * @param token
     * @param params
     * @param callback
     */
    public final void updateUserInfo(long sessionId, String token, JSONObject params, ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        // The caller supplies the whole body. The header has no token and user id -1, and the
        // token only reaches Code2Handler, which returns it after the JSON in the callback's args.
        attachHeader(request, 1, "golauncher", 
                "YOUR_PRODUCT_KEY", Limits.defaultLimit, null, -1);
        request.send(2, params, new Code2Handler(
                this, callback, sessionId, token), 2);
    }

    public final void pay(PayOrder order, String refresh_token, long uid, ResultCallback callback) {
        // The request is built with the order id where most methods use the package name.
        ApiRequest request = new ApiRequest(context, order.getOrderId());
        JSONObject params = order.toJson();
        // Every header field comes from the order or the caller: quantity becomes the type, app
        // key the product, secret the key, state the app id, refresh_token the token and uid the
        // user id.
        attachHeader(request, order.getQuantity(), order.getAppKey(), 
                order.getSecret(), order.getState(), refresh_token, uid);
        request.sendWithKey(10, params, "pay", new AccountInfoCallback(this, callback, order),
                1);
    }

    public final void submitScore(String refresh_token, long uid, ScoreRecord record, ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        attachHeader(request, 1, "golauncher", 
                "YOUR_PRODUCT_KEY", Limits.defaultLimit, refresh_token, uid);
        // The same record supplies the body through toJson and is also handed to ScoreHandler.
        request.sendWithKey(31, record.toJson(), 
                "score", new ScoreHandler(this, callback, record), 1);
    }

    public final void requestTask(String product, String key, int limit, 
            String refresh_token, long uid, ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        // Unlike the fixed "golauncher" header, product, key and limit come from the caller; code
        // 24 is sent with no body.
        attachHeader(request, 1, product, key, limit, refresh_token, uid);
        request.send(24, null, new Code24Handler(this, callback), 1);
    }

    public final void requestNotice(String product, String key, int limit, String refresh_token, long uid, LoginStatusListener listener) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        attachHeader(request, 1, product, key, limit, refresh_token, uid);
        // The result goes to a LoginStatusListener through UserLoginCallback instead of a
        // ResultCallback.
        request.send(13, null, new UserLoginCallback(this, listener), 1);
    }    
    
    public final void queryPurchase(String product, String key, int limit, 
            String refresh_token, String pid, int type,  long uid, ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        attachHeader(request, 1, product, key, limit, refresh_token, uid);
        // uid appears twice, as the header user id and as the body's "userid".
        CommonUtil.putJson(params, "userid", uid);
        CommonUtil.putJson(params, "pid", pid);
        CommonUtil.putJson(params, "type", type);
        request.send(27, params, new Code27Handler(this, callback), 1);
    }
    
    public final void queryRecords(String product, String refresh_token, long uid, 
            int num, ResultCallback callback) {
        // The request is built with the product argument rather than the package name, while the
        // header still uses the fixed "golauncher" values.
        ApiRequest request = new ApiRequest(context, product);
        JSONObject jsonobj = new JSONObject();
        CommonUtil.putJson(jsonobj, "userid", uid);
        CommonUtil.putJson(jsonobj, "pagenum", num);
        // Pages hold 15 records; num selects the page, and start and end times are passed as null.
        CommonUtil.putJson(jsonobj, "size", 15);
        CommonUtil.putJson(jsonobj, "starttime", null);
        CommonUtil.putJson(jsonobj, "endtime", null);
        attachHeader(request, 1, "golauncher", "YOUR_PRODUCT_KEY", Limits.defaultLimit, refresh_token, uid);
        request.send(12, jsonobj, new PageInfoCallback(this, callback), 1);
    }

    public final void sendSmsCode(String client_id, String clientsecret,
            String value, int code, ResultCallback callback) {
        if (value.startsWith("+86")) {
            int index = value.indexOf("+86");
            value = value.substring(index + 3).trim();
        }
        
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", clientsecret);
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        CommonUtil.putJson(params, "phone", value);
        CommonUtil.putJson(params, "bind", 1);
        // The int code argument is sent under "type", not under "code".
        CommonUtil.putJson(params, "type", code);
        request.send(15, params, new Code15Handler(this, callback), 0);

    }

    public final void uploadData(String refresh_token, String clientId, String clientsecret,
            int limit, String secret, long uid, ResultCallback callback) {

        ApiRequest request = new ApiRequest(context, context.getPackageName());
        // The header token is the secret argument, while refresh_token only appears in the body;
        // clientId and clientsecret fill both the header product and key and the body.
        attachHeader(request, 1, clientId, clientsecret, limit, secret, uid);
        JSONObject data = new JSONObject();
        CommonUtil.putJson(data, "refresh_token", refresh_token);
        CommonUtil.putJson(data, "client_id", clientId);
        CommonUtil.putJson(data, "client_secret", clientsecret);
        CommonUtil.putJson(data, "grant_type", "refresh_token");
        request.sendWithKey(50, data, "data", new OutdateCoinHandler(this, callback), 1);
    }

    public final void checkUpdate(String refresh_token, String clientId, String clientsecret,
            int limit, String key, long uid, String app, String version, ResultCallback callback) {

        ApiRequest request = new ApiRequest(context, context.getPackageName());
        // The same header pattern as uploadData, with key in the token slot; the app name and
        // version ride in the body.
        attachHeader(request, 1, clientId, clientsecret, limit, key, uid);
        JSONObject data = new JSONObject();
        CommonUtil.putJson(data, "refresh_token", refresh_token);
        CommonUtil.putJson(data, "client_id", clientId);
        CommonUtil.putJson(data, "client_secret", clientsecret);
        CommonUtil.putJson(data, "grant_type", "refresh_token");
        CommonUtil.putJson(data, "appname", app);
        CommonUtil.putJson(data, "version", version);
        request.sendWithKey(33, data, "data", new AppInfoHandler(this, callback), 1);
    }

    public final void uploadIcon(String refresh_token, String clientId, String clientsecret, int limit,
            String key, long uid, byte[] data, String type, String image_type, ResultCallback callback) {

        ApiRequest request = new ApiRequest(context, context.getPackageName());
        // The header is built like uploadData's, with key in the token slot and the refresh token
        // only in the body.
        attachHeader(request, 1, clientId, clientsecret, limit, key, uid);
        JSONObject holder = new JSONObject();
        JSONObject content = new JSONObject();
        // The raw bytes are encoded by Base64Encoder and nested with op_type and image_type under
        // "icon" in the outer body.
        CommonUtil.putJson(content, "icon", Base64Encoder.encode(data));
        CommonUtil.putJson(content, "op_type", type);
        CommonUtil.putJson(content, "image_type", image_type);
        CommonUtil.putJson(holder, "refresh_token", refresh_token);
        CommonUtil.putJson(holder, "client_id", clientId);
        CommonUtil.putJson(holder, "client_secret", clientsecret);
        CommonUtil.putJson(holder, "grant_type", "refresh_token");
        CommonUtil.putJson(holder, "icon", content);
        request.sendWithKey(40, holder, "data", new PortraitHandler(this, callback), 1);
    }

    public final void logout(String refresh_token, String clientId, String clientsecret, long uid, ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        // Unlike uploadData, checkUpdate and uploadIcon, the header token here is refresh_token
        // itself.
        attachHeader(request, 1, clientId, clientsecret, Limits.defaultLimit, refresh_token, uid);
        JSONObject holder = new JSONObject();
        CommonUtil.putJson(holder, "refresh_token", refresh_token);
        CommonUtil.putJson(holder, "client_id", clientId);
        CommonUtil.putJson(holder, "client_secret", clientsecret);
        CommonUtil.putJson(holder, "grant_type", "refresh_token");
        request.send(5, holder, new Code5Handler(this, callback), 2);
    }

    public final void sendVerifyCode(String client_id, String clientsecret, String value, ResultCallback callback) {

        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", clientsecret);
        // The type is chosen by CommonUtil.isEmail on value. This method attaches no header and
        // does not strip a "+86" prefix.
        CommonUtil.putJson(params, "type", CommonUtil.isEmail(value) ? "email" : "moblie");
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        CommonUtil.putJson(params, "value", value);
        request.send(7, params, new Code7Handler(this, callback), 1);
    }

    public final void verifyPhoneCode(String client_id, String clientsecret, String value, String code, ResultCallback callback) {
        int index;
        // Same "+86" stripping as the other phone methods; the body sets type 1 and goes out with
        // code 22 and no header.
        if (value.startsWith("+86")) {
            index = value.indexOf("+86");
            value = value.substring(index + 3).trim();
        }

        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", clientsecret);
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        CommonUtil.putJson(params, "phone", value);
        CommonUtil.putJson(params, "code", code);
        CommonUtil.putJson(params, "type", 1);
        request.send(22, params, new Code22Handler(this, callback), 0);
    }

    public final void claimReward(long sessionId, String refresh_token, ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        // As in queryUserInfo, sessionId fills the header user id and no body is sent.
        attachHeader(request, 1, 
                "golauncher", "YOUR_PRODUCT_KEY", Limits.defaultLimit, refresh_token, sessionId);
        request.send(23, null, new Code23Handler(this, callback), 1);
    }

    /**
     * 登陆并获取用户信息
     * 
     * @param sessionId
     * @param username
     * @param pwd
     * @param callback
     */
    public final void loginWithCredentials(long sessionId, String username, String pwd, ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject data = new JSONObject();
        attachHeader(request, 1, "golauncher", "YOUR_PRODUCT_KEY", Limits.defaultLimit, null, -1);
        // This is the same code-1 request as login, but the reply goes to Code1UserHandler, which
        // passes only the JSON in the callback's args.
        request.setParams(data, username, pwd);
        request.send(1, data,new Code1UserHandler(this, callback, sessionId), 2);
    }

    /**
     * 
     * @param sessionId
     * @param refresh_token
     * @param jsonobj
     * @param callback
     */
    public final void uploadInfo(long sessionId, String refresh_token, JSONObject jsonobj, ResultCallback callback) {
        // No header is attached; refresh_token only reaches Code20Handler, which returns it with
        // the result.
        new ApiRequest(context, context.getPackageName()).send(20, jsonobj,
                new Code20Handler(this, callback, sessionId, refresh_token), 0);
    }
    
    /**
     * 发送邮箱验证码
     * @param email
     * @param client_id
     * @param clientsecret
     * @param callback
     */
    public final void sendEmailCode(String email, String client_id, String clientsecret, 
            ResultCallback callback) {
        // No header is attached; the email goes in the body with type 1, sent with code 21.
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", clientsecret);
        CommonUtil.putJson(params, "grant_type", "refresh_token");
        CommonUtil.putJson(params, "email", email);
        CommonUtil.putJson(params, "type", 1);
        request.send(21, params, new Code21Handler(this, callback), 0);
    }    
    
    /**
     * 验证邮箱验证码
     * @param client_id
     * @param clientsecret
     * @param code
     * @param callback
     */
    public final void verifyEmailCode(String client_id, String clientsecret, 
            String code, ResultCallback callback) {
        ApiRequest request = new ApiRequest(context, context.getPackageName());
        // The header has no token and user id -1; the body carries only the client credentials and
        // the code, with no grant_type.
        attachHeader(request, 1, "golauncher",
                "YOUR_PRODUCT_KEY", Limits.defaultLimit, null, -1L);

        JSONObject params = new JSONObject();
        CommonUtil.putJson(params, "client_id", client_id);
        CommonUtil.putJson(params, "client_secret", clientsecret);
        CommonUtil.putJson(params, "code", code);
        request.send(28, params, new Code28Handler(this, callback), 2);        
        
    }
    
}
