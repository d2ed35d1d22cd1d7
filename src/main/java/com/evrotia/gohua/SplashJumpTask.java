/*
 * Chooses the screen that follows the start screen: the lock screen guide when lock screen is
 * enabled and the first-launch setting is true, the main screen otherwise, then finishes the start
 * activity.
 */
package com.evrotia.gohua;

import android.content.Intent;

import com.evrotia.gohua.home.MainActivity;
import com.evrotia.gohua.setting.SettingData;

final class SplashJumpTask implements Runnable {
    final StartActivity activity;
    
    SplashJumpTask (StartActivity activity){
        this.activity = activity;
    }
	
	@Override
	public final void run() {
		activity.getApplicationContext();
		boolean mIsLockScreenEnabled = LockScreenState.isEnabled();
		boolean mIsFirstLaunch = SettingData.getInstance().getAsBoolean("mIsFirstLaunch");

    	if (mIsLockScreenEnabled && mIsFirstLaunch) { 
    		Intent intent = new Intent(activity.getApplicationContext(), LockScreenGuideActivity.class);
    		// If starting the guide throws, finish is skipped and the start activity stays open.
    		try {
    			activity.startActivity(intent);
				activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}else {  
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
    	} 
	}
}
