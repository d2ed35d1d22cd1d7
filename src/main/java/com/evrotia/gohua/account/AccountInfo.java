/*
 * Lazily created holder shared across the process for the phone, password, code and invite code
 * entered during registration. RegisterActivity fills it from its inputs, and RegisterHandler
 * later reads the phone and invite code back after a successful registration request.
 */
package com.evrotia.gohua.account;

public final class AccountInfo {

	private static AccountInfo instance;

	public static AccountInfo getInstance() {
		if (instance == null) {
			instance = new AccountInfo();
		}

		return instance;
	}

	private String phone;
	private String password;

	private String code;
	private String inviteCode;

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getPassword() {
		return password;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getCode() {
		return code;
	}

	public final void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public final String getInviteCode() {
		return inviteCode;
	}
}
