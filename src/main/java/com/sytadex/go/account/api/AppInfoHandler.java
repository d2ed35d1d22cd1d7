/*
 * Unpacks the type-33 app-info response for the listener under request ID 0: with an "appinfo"
 * object, its name, version, download URL, action type and change logs go out as separate
 * arguments with the status; otherwise the raw JSON goes out with status 2 in place of the derived
 * status.
 */
package com.sytadex.go.account.api;

import org.json.JSONObject;

/**
 * @Description: 获取应用信息时返回码的处理 AppInfo
 */
final class AppInfoHandler extends JsonResponseHandler {
    final AccountApi owner;
    final ResultCallback listener;

    AppInfoHandler(AccountApi api, ResultCallback callBack) {
        owner = api;
        listener = callBack;
    }

    @Override
    public final void handleResult(int resState, JSONObject jsonObject) {
        if (listener != null) {
            JSONObject appInfo = null;
            if (jsonObject != null) {
                appInfo = jsonObject.optJSONObject("appinfo");
            }
            // Missing fields inside appinfo still take this branch and come through as empty
            // strings or 0.
            if (appInfo != null) {
                String appName = appInfo.optString("appname");
                String version = appInfo.optString("version");
                String downloadurl = appInfo.optString("download_url");
                int type = appInfo.optInt("action_type");
                String chaneLog = appInfo.optString("change_logs");
                listener.onResult(0, 33, resState, appName, version, downloadurl, type, chaneLog);
            } else {
                listener.onResult(0, 33, 2, jsonObject);
            }
        }
    }
}
