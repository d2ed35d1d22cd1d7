/*
 * Tap action for the notice link: it logs the tap and starts another app's management screen by
 * class name in a new task, with entrance_key_cn set to 27. It then finishes the notice, the same
 * steps as GoCoinNoticeActivity.onClickOk.
 */
package com.sytadex.go.account.mainentrance;

import android.content.Intent;
import android.util.Log;

final class NoticeActionHandler implements ClickCallback {
	final GoCoinNoticeActivity activity;
	
	NoticeActionHandler(GoCoinNoticeActivity activity) {
		this.activity = activity;
	}
	
	public final void execute() {
		Log.w("clickKeyWork", "clickKeyWork-----------主题壁纸");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // activity.context is the notice activity itself.
        intent.setClassName(activity.context, "com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity");
    	intent.putExtra("entrance_key_cn", 27);
        activity.startActivity(intent);
        activity.finish();
	}
}
