/*
 * Shows a settings screen with four image-button switches, each tied to a boolean key in the
 * SettingData singleton. During onCreate each switch reads its stored value once, shows it as the
 * button's selected state and gets a SettingSwitchListener that holds the same button and key. The
 * title bar shows the settings title and a back image wired to AppSettingsBackListener. Releasing
 * the Back key finishes the activity.
 */
package com.evrotia.gohua.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.setting.SettingData;

public class AppSettingsActivity extends Activity {


    private TextView titleText;
    private ImageView backImage;

    private ImageButton lockSwitch;
    private ImageButton notificationSwitch;
    private ImageButton soundSwitch;
    private ImageButton savingModelSwitch;


    /**
     * The stored value is read only here. Only true changes the view, so a false value leaves the
     * button with whatever selected state the layout inflated.
     */
    private void bindSettingSwitch(final View button, final String settingKey) {
        final boolean lockStatus = SettingData.getInstance().getAsBoolean(settingKey);
        if (lockStatus) {
            button.setSelected(true);
        }
        button.setOnClickListener(new SettingSwitchListener(this, button, settingKey));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_settings_layout);


        titleText = (TextView) findViewById(R.id.store_tile_tv2);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.app_settings_title);

        backImage = (ImageView) findViewById(R.id.store_back_title_image);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new AppSettingsBackListener(this));

        lockSwitch = (ImageButton) findViewById(R.id.app_settings_switch_start);
        // Each string below is the exact key passed to SettingData and to the switch listener, so
        // changing one reads and writes a different setting.
        bindSettingSwitch(lockSwitch, "mIsUseLock");

        notificationSwitch = (ImageButton) findViewById(R.id.app_settings_switch_start_notification);
        bindSettingSwitch(notificationSwitch, "is_memory_resident");

        soundSwitch = (ImageButton) findViewById(R.id.app_settings_switch_ting);
        bindSettingSwitch(soundSwitch, "mIsPlaySound");

        savingModelSwitch = (ImageButton) findViewById(R.id.app_settings_switch_saving_model);
        bindSettingSwitch(savingModelSwitch, "mIsSavingModel");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
