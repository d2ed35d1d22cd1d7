/*
 * Handles the two buttons of the first-login gold prompt: the first opens an app-management
 * activity by explicit class name with a fixed set of start extras, and the second only closes the
 * prompt.
 */
package com.sytadex.go.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytadex.go.account.IdRes;

final class FirstLoginGoldClickListener implements View.OnClickListener
{
	final FirstLoginGoldStatus status;
	
	FirstLoginGoldClickListener(FirstLoginGoldStatus status) {
		this.status = status;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.first_button) {
			Intent mIntent = new Intent();						// 打开应用管理界面
			mIntent.setClassName(status.context, "com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity");
			// The new-task flag lets startActivity work even when status.context is not an
			// Activity context.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// These extras set the target screen's entrance and start type and turn off its front
			// cover and start-up view; keys and values must match what that screen reads.
			Bundle mBundle = new Bundle();
			mBundle.putInt("APPS_MANAGEMENT_ENTRANCE_KEY", 12); // 进入应用管理界面的入口
			mBundle.putBoolean("APPS_MANAGEMENT_SHOW_FRONTCOVER", false);
			mBundle.putInt("entrance_key_cn", 27);
			mBundle.putInt("APPS_MANAGEMENT_START_TYPE_ID_KEY", 0);
			mBundle.putBoolean("APPS_MANAGEMENT_IS_SHOW_START_UP", false);
			mIntent.putExtras(mBundle);
			status.context.startActivity(mIntent);
			// The prompt is finished after the launch, as in the second branch.
			status.finish();
		}else if(v.getId() == IdRes.second_button){
			status.finish();
		}
	}
	
	
}
