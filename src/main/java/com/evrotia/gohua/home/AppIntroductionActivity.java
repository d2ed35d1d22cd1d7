/*
 * Shows an introduction screen with two entry views. One entry gets an AppLaunchClickListener for
 * the feedback screen and the other gets one for the notice screen. The shared title bar is made
 * visible with the introduction title and a back image that gets an AppIntroFinishListener.
 * Releasing the Back key finishes the activity. onDestroy and onResume only call the superclass.
 */
package com.evrotia.gohua.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.gohua.R;

public class AppIntroductionActivity extends Activity {

    private View suggestView;
    private View notificationView;

    private TextView titleText;
    private ImageView backImage;

    /**
     * Attaches a new AppLaunchClickListener that holds this activity and the target class.
     * onCreate calls this once per entry view.
     */
    private void startActivityOnClick(View view, Class activityClass) {
        view.setOnClickListener(new AppLaunchClickListener(this, activityClass));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_introduction_layout);

        suggestView = findViewById(R.id.app_intr_suggest_id);
        startActivityOnClick(suggestView, FeedbackActivity.class);

        notificationView = findViewById(R.id.app_intr_notification_id);
        startActivityOnClick(notificationView, NoticeActivity.class);

        titleText = (TextView) findViewById(R.id.store_tile_tv2);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.app_intr_title);
        backImage = (ImageView) findViewById(R.id.store_back_title_image);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new AppIntroFinishListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release and consumed by returning true, so the superclass never
        // sees that release. Other keys fall through to it.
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
