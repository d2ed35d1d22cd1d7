/*
 * Turns an account-info JSON response into a SectionData for display and, as it goes, copies user
 * fields into the AccountManager singleton and the static StoragePaths fields. The "gores2" array
 * supplies up to two groups of ActionItems, filling the top and bottom lists, and an item with
 * state 4 becomes the title instead of a list entry. The "user" object then fills the profile
 * values. A null input yields an empty SectionData, and any exception stops parsing and returns
 * whatever was filled so far.
 */
package com.sytadex.go.account.api;

import android.content.Context;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.data.ActionItem;
import com.sytadex.go.account.data.SectionData;
import com.sytadex.go.account.data.StoragePaths;
import com.go.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 功能简述: 账号信息 Json 的解析类
 */
public final class AccountParser {

	public static SectionData parseAccountInfo(Context context, JSONObject json) {

		SectionData data = new SectionData();
		if (null == json) {
			return data;
		}
		try {
			JSONArray array = json.optJSONArray("gores2");
			if (null != array) {
				JSONArray view1_data = null;
				// optJSONObject(0) gives null on an empty "gores2" array, so the first group is
				// skipped and the "user" block below is still read.
				JSONObject obj = array.optJSONObject(0);
				if (null != obj) {
					view1_data = obj.optJSONArray("items");
				}
				if (null != view1_data && view1_data.length() > 0) {
					for (int i = 0; i < view1_data.length(); i++) {
						JSONObject itemObj = view1_data.optJSONObject(i);
						ActionItem item = new ActionItem();
						if (item.parseJson(context, itemObj)) {
							// State-4 items are not listed: their url becomes the title and, in
							// this first group only, is also stored as AccountManager's refresh
							// token. A later state-4 item overwrites an earlier title.
							if (item.getState() == 4) {
								data.setTitle(item.getUrl());
								AccountManager.getInstance(context).setRefreshToken(item.getUrl());
							} else {
								data.addTopItem(item);
							}
						}
					}
				}
				if (array.length() > 1) {
					JSONArray view2_data = null;
					// getJSONObject and getJSONArray throw when entry 1 or its "items" key is
					// missing; the outer catch then ends parsing, so the "user" block below is not
					// read.
					JSONObject obj2 = array.getJSONObject(1);
					if (null != obj2) {
						view2_data = obj2.getJSONArray("items");
					}
					if (null != view2_data && view2_data.length() > 0) {
						for (int i = 0; i < view2_data.length(); i++) {
							JSONObject itemObj = view2_data.optJSONObject(i);
							ActionItem item = new ActionItem();
							if (item.parseJson(context, itemObj)) {
								if (item.getState() == 4) {
									data.setTitle(item.getUrl());
								} else {
									data.addBottomItem(item);
								}
							}
						}
					}
				}
			}
			JSONObject obj = json.optJSONObject("user");
			if (null != obj) {
				// JSON keys and setter names differ (for example "portraiturl" feeds
				// setOpenidPetname), so match them by line, not by name. optString gives "" and
				// optInt gives 0 for a missing key.
				AccountManager.getInstance(context).setOpenidPetname(obj.optString("portraiturl"));
				AccountManager.getInstance(context).setUserType(obj.optInt("sex"));
				AccountManager.getInstance(context).setTag(obj.optString("city"));
				AccountManager.getInstance(context).setToken(obj.optString("birthday"));
				AccountManager.getInstance(context).setUserGender(obj.optInt("constellation"));
				AccountManager.getInstance(context).setTodayScore(obj.optInt("todayscore"));
				data.setFlags(obj.optInt("hasoutdatecoin"));
				AccountManager.getInstance(context).setRegisterStatus(obj.optInt("type"));
				AccountManager.getInstance(context).setUsername(obj.optString("openid_petname"));
				AccountManager.getInstance(context).setBindMobile(obj.optInt("isbindmobile"));
				AccountManager.getInstance(context).setPetname(obj.optString("petname"));
				AccountManager.getInstance(context).setLevel(obj.optInt("hasnewrecord"));
				AccountManager.getInstance(context).setScoreValue(obj.optInt("score"));
				AccountManager.getInstance(context).setNickName(obj.optString("username"));
				AccountManager.getInstance(context).setSyncScore(obj.optInt("isfirstlogin"));
				AccountManager.getInstance(context).setMobile(obj.optString("background"));

				// "score" is read twice, as AccountManager's score value and as the page index;
				// "coin" becomes the page size.
				int scoreValue = obj.optInt("coin");
				int age = obj.optInt("score");
				data.setPageSize(scoreValue);
				data.setPageIndex(age);

				int sex = 0;
				try {
					sex = obj.optInt("isbindsore");
				} catch (Exception e) {
					e.printStackTrace();
				}
				data.setColumns(sex);
				// These static fields are overwritten by every parse that has a user block; trim
				// is safe because optString does not return null.
				StoragePaths.tempDir = obj.optString("smess").trim();
				StoragePaths.imageDir = obj.optString("emess").trim();
				StoragePaths.downloadDir = obj.optString("order_mes").trim();
				StoragePaths.cacheDir = obj.optString("order_secess_num").trim();
				// True when either "pstatus" or "bind" passes CommonUtil.isTrue.
				StoragePaths.initialized = CommonUtil.isTrue(obj.optInt("pstatus")) || CommonUtil.isTrue(obj.optInt("bind"));
				int total = 0;
				try {
					total = obj.optInt("type");
				} catch (Exception e) {
					e.printStackTrace();
				}
				data.setTotal(total);
				int rows = 0;// 绑定
				try {
					// rows is 1 when pstatus passes isTrue; otherwise it is the raw "bind" value,
					// so pstatus 0 and bind 2 give 2.
					rows = CommonUtil.isTrue(obj.optInt("pstatus")) ? 1 : obj.optInt("bind");
				} catch (Exception e) {
					e.printStackTrace();
				}
				data.setRows(rows);
				String subtitle = "";
				try {
					subtitle = obj.optString("petname");
				} catch (Exception e) {
					e.printStackTrace();
				}
				data.setSubtitle(subtitle);
				String footer = "";
				try {
					footer = obj.optString("userbangingnum");
				} catch (Exception e) {
					e.printStackTrace();
				}
				data.setFooter(footer);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

}
