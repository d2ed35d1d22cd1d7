/*
 * Holds an access token, a refresh token and their expiry values, read from and written to JSON
 * with matching keys. parse fills the fields from a server-style object, and toJson writes them
 * into a caller's object along with the refresh stamp. equals compares the token strings and
 * expiries, while loginSource, empty by default, only drives isAutoLogin.
 */
package com.sytadex.go.account.data;

import com.go.util.CommonUtil;

import org.json.JSONObject;

public final class Token {
	/**
	 * 保存token的最后刷新时间戳 
	 */
	private long lastRefreshStamp;
	private String accessToken;
	private long expiresIn;
	private String refreshToken;
	private long reExpiresIn;
	private String loginSource = "";

	public String getAccessToken() {
		return accessToken;
	}

	public void setExpiresIn(long expires) {
		expiresIn = expires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void parse(JSONObject json) {
		if (null != json) {
			accessToken = json.optString("access_token");

			try {
				// expires_in is read as a string and parsed. A missing or non-numeric value such
				// as "" throws and leaves the previous expiresIn in place, while "3600" gives
				// 3600.
				expiresIn = Long.valueOf(json.optString("expires_in"));
			} catch (Exception e) {
			}

			refreshToken = json.optString("refresh_token");
			reExpiresIn = json.optLong("re_expires_in");
		}
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setReExpiresIn(long reExpiresIn) {
		this.reExpiresIn = reExpiresIn;
	}

	public void setRefreshToken(String token) {
		refreshToken = token;
	}

	/**
	 * Tokens are written only when non-null, and expires_in is written as a string so parse can
	 * read it back with optString.
	 */
	public void toJson(JSONObject json) {
		if (null != accessToken) {
			CommonUtil.putJson(json, "access_token", accessToken);
		}

		if (null != refreshToken) {
			CommonUtil.putJson(json, "refresh_token", refreshToken);
		}

		CommonUtil.putJson(json, "expires_in", String.valueOf(expiresIn));
		CommonUtil.putJson(json, "re_expires_in", reExpiresIn);
		CommonUtil.putJson(json, "last_refresh_stamp", lastRefreshStamp);
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	/**
	 * 设置token的登陆来源 
	 */
	public void setLoginSource(String loginSource) {
		this.loginSource = loginSource;
	}

	/**
	 * True only for the sources "register" and "auto"; the default "" gives false.
	 */
	public boolean isAutoLogin() {
		return loginSource != null && (loginSource.equals("register") || loginSource.equals("auto"));
	}

	/**
	 * Two tokens match when the other's refresh token is non-null and both token strings and both
	 * expiry values are equal; loginSource and lastRefreshStamp are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		
		if (obj == this) {
			return true;
		}
		
		if (obj instanceof Token && ((Token)obj).refreshToken != null && ((Token)obj).refreshToken.equals(this.refreshToken) && ((Token)obj).accessToken.equals(this.accessToken) && ((Token)obj).expiresIn == this.expiresIn && ((Token)obj).reExpiresIn == this.reExpiresIn) {
			return true;
		}
		
		return false;
	}

	
}
