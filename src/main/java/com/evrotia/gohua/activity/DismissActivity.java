/*
 * Shows an untitled activity that stays open only while ScreenController reports the lock screen
 * as showing, and it checks this on every resume. It swallows all key events and back presses. It
 * sets its window's fullscreen, translucent-bar and system UI flags from four inputs: the
 * "mIsFullScreen" setting, the password-unlock setting, the current theme's version from
 * ThemeManager, and network state from NetworkUtil. The running activity is published in a static
 * field so finishIfRunning can close it from elsewhere. finish clears that field only if it still
 * points to the activity being finished.
 */
package com.evrotia.gohua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.evrotia.gohua.keyguard.ScreenController;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.theme.ThemeData;
import com.evrotia.gohua.theme.ThemeManager;
import com.evrotia.gohua.util.NetworkUtil;

public class DismissActivity extends Activity {
    /**
     * Set in onCreate and cleared only by finish, and only when it still refers to the finishing
     * activity, so an older activity finishing late never clears a newer one.
     */
    public static DismissActivity instance = null;

    private ThemeData themeData = null;

    /**
     * Copied from the current theme in onCreate. It stays 0 when ThemeManager returns no theme
     * data, which leaves isSecureLock depending on the password setting alone.
     */
    private int themeVersion = 0;

    /**
     * Moves the task to the back and then finishes. It does nothing when no activity is published,
     * and any exception is printed rather than thrown.
     */
    public static void finishIfRunning() {
        try {
            if (instance != null) {
                instance.moveTaskToBack(true);
                instance.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isSecureLock() {
        boolean isUsePassword = SettingData.getInstance().getAsBoolean(
                "IS_USE_PSW_UNLOCK");

        // The NetworkUtil flag gates everything: when it is off, the result is false even if the
        // password setting is on. When it is on, e.g. themeVersion 1 with the setting off still
        // gives true.
        if(!NetworkUtil.passwordUnlockEnabled){
            return false;
        }
        return themeVersion > 0 || isUsePassword;
    }

    /**
     * Runs from onCreate and again from onAttachedToWindow. Network state is read on each run, so
     * the two runs can pick different flags.
     */
    private void applyWindowFlags() {
        boolean bFullscreen = SettingData.getInstance().getAsBoolean(
                "mIsFullScreen");
        if (bFullscreen) {
            if (isSecureLock()) {
                getWindow().getDecorView().setSystemUiVisibility(0x00001604);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else if (themeVersion > 0) {
                // The themed visibility flags are used only when a network is available and a
                // mobile network is present; otherwise plain FLAG_FULLSCREEN is set.
                boolean networkAvailable = NetworkUtil.isNetworkAvailable();
                boolean hasMobile = NetworkUtil.hasMobileNetwork;
                if (networkAvailable && hasMobile) {
                    getWindow().getDecorView().setSystemUiVisibility(0x00000F06);
                } else {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
        	// Mirrors the fullscreen branch, except that each fallback forces non-fullscreen
        	// instead.
        	if (isSecureLock()) {
        		getWindow().getDecorView().setSystemUiVisibility(0x00000F00);
        		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else if (themeVersion > 0) {
                boolean networkAvailable = NetworkUtil.isNetworkAvailable();
                boolean hasMobile = NetworkUtil.hasMobileNetwork;
                if (networkAvailable && hasMobile) {
                    getWindow().getDecorView().setSystemUiVisibility(0x00000F02);
                } else {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false without calling super skips the default dispatch, so key events reach
        // neither the views nor the activity's key callbacks.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        super.finish();

        // Called after super.finish so the activity closes with no exit animation.
        overridePendingTransition(0, 0);
        if (instance == this) {
            instance = null;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onAttachedToWindow()
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        applyWindowFlags();
    }

    /**
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // back键不做响应
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        super.onCreate(savedInstanceState);

        instance = this;

        // Requested before applyWindowFlags calls getDecorView, since window features are to be
        // requested before the decor is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        themeData = ThemeManager.getInstance(getApplicationContext())
                .getCurrentThemeData();
        if (null != themeData) {
            themeVersion = themeData.getThemeVersion();
        }

        applyWindowFlags();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Closes the activity on any resume where the lock screen is not showing, including the
        // first resume right after creation.
        if(!ScreenController.getInstance().isLockScreenShowing()){
            finish();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
