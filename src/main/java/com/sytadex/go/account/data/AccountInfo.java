/*
 * Mutable holder for one account's profile, token and balance fields, filled through setters. Two
 * getters derive names: getLoginName falls back to the numeric user id, and getDisplayName chooses
 * between the nickname, the user id and a fixed label based on accountType and loginType.
 */
package com.sytadex.go.account.data;

import com.go.util.CommonUtil;

public final class AccountInfo {
	private Token token;
	private String uid;
	private int accountType;
	private int level;
	private long userId;
	private String loginName;
	private int points;
	private String nickname;
	private String signature;
	private int age;
	private int gender;
	private String birthday;
	private String address;
	private String phone;
	private int vipLevel;
	private int status;
	private String avatarUrl;
	private String sessionId;
	private int coinBalance;
	/**
	 * Defaults to 0; a value of 1 sends getDisplayName down the nickname path regardless of
	 * accountType.
	 */
	private int loginType = 0;

	public long getUserId() {
		return userId;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUid() {
		return uid;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Token getToken() {
		return token;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/**
	 * Returns loginName when it is non-null and CommonUtil.isNotEmpty accepts it; otherwise it
	 * returns the user id as text, so userId 1234 gives "1234".
	 */
	public String getLoginName() {
		if (null != loginName && CommonUtil.isNotEmpty(loginName)) {
			return loginName;
		}

		return userId + "";
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Account types 8, 9 and 99, or loginType 1, show the nickname, or the user id when the
	 * nickname is null or empty; any other account gets the fixed label "GO账户". Example:
	 * accountType 8 with nickname "" and userId 42 returns "42".
	 */
	public String getDisplayName() {
		if (accountType == 8 || accountType == 9 || accountType == 99 || loginType == 1) {
			if (null != nickname) {
				if (!"".equals(nickname)) {
					return nickname;
				}
			}
			return userId + "";
		} else {
			return "GO账户";
		}
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getLevel() {
		return level;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPhone() {
		return phone;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCoinBalance(int coinBalance) {
		this.coinBalance = coinBalance;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getCoinBalance() {
		return coinBalance;
	}
}
