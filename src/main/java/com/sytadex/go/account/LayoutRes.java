package com.sytadex.go.account;

/**
 * Layouts of the account SDK.
 */
public final class LayoutRes {

	public static final int account_agreement = R.layout.account_agreement;
	public static final int account_find_password = R.layout.account_find_password;
	public static final int account_find_password_email = R.layout.account_find_password_email;
	public static final int account_find_password_phone = R.layout.account_find_password_phone;
	public static final int account_find_password_reset = R.layout.account_find_password_reset;
	public static final int account_first_login_gold = R.layout.account_first_login_gold;
	public static final int account_help = R.layout.account_help;
	public static final int account_register = R.layout.account_register;
	public static final int account_register_step_one = R.layout.account_register_step_one;
	public static final int baseWebView = R.layout.go_account_base_web_view;
	public static final int bill = R.layout.go_account_bill;
	public static final int billListFooter = R.layout.go_account_bill_list_footer;
	public static final int bind_account_dialog = R.layout.bind_account_dialog;
	public static final int bindingPhone = R.layout.go_account_binding_phone;
	public static final int bindingPhoneSuccess = R.layout.go_account_binding_phone_success;
	public static final int changeNickName = R.layout.go_account_change_nick_name;
	public static final int changePassword = R.layout.go_account_change_password;
	public static final int changePhone = R.layout.go_account_change_phone;
	public static final int customDialog = R.layout.go_account_custom_dialog;
	public static final int dropdownItem = R.layout.go_account_dropdown_item;
	public static final int goAccountEditText = R.layout.go_account_edit_text;
	public static final int goCoinNotice = R.layout.go_coin_notice;
	public static final int goSubmitButton = R.layout.go_submit_button;
	public static final int grouping_list_item = R.layout.grouping_list_item;
	public static final int mainEntrance = R.layout.go_account_main_entrance;
	public static final int network_reading_activity = R.layout.network_reading_activity;
	public static final int noLoginStatusWebView = R.layout.go_account_no_login_status_web_view;
	public static final int purchase_dialog = R.layout.purchase_dialog;
	public static final int recharge_web_activity = R.layout.recharge_web_activity;
	public static final int record_list_item = R.layout.record_list_item;
	public static final int register_step_two = R.layout.register_step_two;
	public static final int register_succeed = R.layout.register_succeed;
	public static final int signInSendScore = R.layout.go_account_sign_in_send_score;
	public static final int topActionBar = R.layout.go_account_top_action_bar;
	public static final int upgrade_network_reading_activity = R.layout.upgrade_network_reading_activity;
	public static final int weibo_login_webview = R.layout.weibo_login_webview;
}
