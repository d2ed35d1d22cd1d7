package com.sytadex.go.account;

/**
 * Drawables of the account SDK (plain placeholder shapes).
 */
public final class DrawableIds {

	public static final int account_background = R.drawable.account_background;
	public static final int actionBarBackground = R.drawable.go_account_action_bar_background;
	public static final int actionBarLeftIcon = R.drawable.go_account_action_bar_left_icon;
	public static final int actionBarMenuIcon = R.drawable.go_account_action_bar_menu_icon;
	public static final int actionBarRightIcon = R.drawable.go_account_action_bar_right_icon;
	public static final int badge = R.drawable.badge;
	public static final int dropdownBackground = R.drawable.go_account_dropdown_background;
	public static final int icon_recharge = R.drawable.icon_recharge;
	public static final int icon_upgrade = R.drawable.icon_upgrade;
	public static final int mask_shape = R.drawable.mask_shape;
	public static final int masked_image = R.drawable.masked_image;
	public static final int notification_icon = R.drawable.go_account_notification_icon;
	public static final int passwordHidden = R.drawable.go_account_password_hidden;
	public static final int passwordShown = R.drawable.go_account_password_shown;
	public static final int statusDot = R.drawable.go_account_status_dot;
	public static final int submitBackground = R.drawable.go_account_submit_background;
	public static final int submitDisabled = R.drawable.go_account_submit_disabled;
	public static final int submitEnabled = R.drawable.go_account_submit_enabled;
	public static final int submitIcon = R.drawable.go_account_submit_icon;
}
