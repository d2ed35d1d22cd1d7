package com.evrotia.gohua.home;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evrotia.gohua.R;
import com.evrotia.gohua.keyguard.ScreenController;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.util.statistic.EventReporter;

/**
 * Toggles one boolean setting from a switch view on the app settings screen. A click flips the
 * view's selected state and the stored value together. It reports the change for the lock, notice
 * and traffic keys, with "1" for off and "0" for on. It then applies the key's side effect: a
 * ScreenController command for the lock or the resident key, or the ring type for sound. Turning
 * the lock off shows a dialog whose buttons use LockConfirmListener and LockCancelListener.
 */
final class SettingSwitchListener implements View.OnClickListener {
	final AppSettingsActivity activity;
	final String settingKey;
	final View switchView;

	SettingSwitchListener(AppSettingsActivity activity, View switchView, String settingKey) {
		this.activity = activity;
		this.switchView = switchView;
		this.settingKey = settingKey;
	}

	@Override
	public final void onClick(View v) {
		// A selected view means the setting is on. The new value comes from the view state, not
		// from reading SettingData again.
		if (switchView.isSelected()) {
			// 关闭
			switchView.setSelected(false);
			SettingData.getInstance().setBoolean(settingKey, false);

			// 统计：
			if (settingKey.equals("mIsUseLock")) {
				EventReporter.getInstance(activity.getApplicationContext()).reportLockOpClick(activity.getApplicationContext(), "1");
			}
			else if (settingKey.equals("is_memory_resident")) {
				EventReporter.getInstance(activity.getApplicationContext()).reportNoticeOpClick(activity.getApplicationContext(), "1");
			}
			else if (settingKey.equals("mIsSavingModel")) {
				EventReporter.getInstance(activity.getApplicationContext()).reportTrafficOpClick(activity.getApplicationContext(), "1");
			}
		}
		else {
			SettingData.getInstance().setBoolean(settingKey, true);

			switchView.setSelected(true);

			if (settingKey.equals("mIsUseLock")) {
				EventReporter.getInstance(activity.getApplicationContext()).reportLockOpClick(activity.getApplicationContext(), "0");
			}
			else if (settingKey.equals("is_memory_resident")) {
				EventReporter.getInstance(activity.getApplicationContext()).reportNoticeOpClick(activity.getApplicationContext(), "0");
			}
			else if (settingKey.equals("mIsSavingModel")) {
				EventReporter.getInstance(activity.getApplicationContext()).reportTrafficOpClick(activity.getApplicationContext(), "0");
			}
		}

		String str = settingKey;
		if ("mIsUseLock".equals(settingKey)) {
			// Turning the lock on sends command (0, 1) at once. Turning it off has already stored
			// false above, and the dialog below decides whether it stays that way.
			if (switchView.isSelected()) {
				ScreenController.getInstance().handleCommand(0, 1, null);
			}
			else {
				// The dialog has no title and dims the screen behind it at half strength.
				Dialog dialog = new Dialog(activity, R.style.common_dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				layoutParams.dimAmount = 0.5f;
				window.setAttributes(layoutParams);
				dialog.setContentView(R.layout.custom_dialog);

				Button sureBtn = (Button) dialog.findViewById(R.id.custom_dialog_sure_btn);
				Button cancelBtn = (Button) dialog.findViewById(R.id.custom_dialog_cancel_btn);

				sureBtn.setOnClickListener(new LockConfirmListener(this, dialog));
				cancelBtn.setOnClickListener(new LockCancelListener(this, dialog));

				// Touches outside the dialog are ignored instead of closing it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}
		else if ("is_memory_resident".equals(settingKey)) {
			// the service reads the setting when it starts: stop it and start it again
			ScreenController.getInstance().handleCommand(1, 1, null);
			ScreenController.getInstance().handleCommand(0, 1, null);
		}
		else if ("mIsPlaySound".equals(settingKey)) {
			if (switchView.isSelected()) {
				// The ring type follows the switch: 1 when sound is on and 0 when it is off.
				SettingData.getInstance().setLong("mCustomOnRingType", 1L);
			}
			else {
				SettingData.getInstance().setLong("mCustomOnRingType", 0L);
			}
		}
	}
}
