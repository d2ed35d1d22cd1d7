/*
 * Turns ResultCallback results for a BindingPhoneActivity into messages on its handler. Result 15
 * reports the code request and result 25 the code check. A successful check closes
 * ChangePhoneActivity, notifies account listeners, records a statistic, stores any avatar URL and
 * opens MainEntranceActivity. Other results go to the activity's error path, and message 4 follows
 * on every path.
 */
package com.sytadex.go.account.setting;

import android.content.Intent;

import com.sytadex.go.account.AccountManager;
import com.sytadex.go.account.StatsReporter;
import com.sytadex.go.account.api.ResultCallback;
import com.sytadex.go.account.mainentrance.MainEntranceActivity;
import com.go.util.log.DebugLog;

final class BindingPhoneCallback implements ResultCallback {

    final BindingPhoneActivity activity;
    
    private BindingPhoneCallback(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is not used; this package-visible constructor only delegates to the
     * private one.
     */
    BindingPhoneCallback(BindingPhoneActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onResult(long fun, int result, int errno, Object... obj) {
        // For results 15 and 25, obj[0] is read while the log text is built, so obj must hold at
        // least one element.
        switch (result) {

	        case 15 : 
	        {
	            String str = "获取短信验证码：" + "funid：" + result + " result:" + errno
	                    + " obj" + obj[0];
	            DebugLog.stop();
	            // errno 1 counts as success; any other errno goes with the result to
	            // sendErrorMessage.
	            if (errno == 1) {	                
	                activity.handler.sendEmptyMessage(5);
	            } else {
	                BindingPhoneActivity.sendErrorMessage(activity, 
	                        result, errno);
	            }
	            break;
	        }
            case 25 : 
            {
	            String str = "国内检测验证码：" + "funid：" + result + " result:" + errno
	                    + " obj" + obj[0];
	            DebugLog.stop();
	            if (errno == 1) {
	                activity.handler.sendEmptyMessage(8);

	                BindingPhoneActivity.finishActivityByName(
	                        ChangePhoneActivity.class.getName());
	                AccountManager.getInstance(
	                        activity.getApplicationContext()).notifyListeners();
	                StatsReporter.sendStatistic(activity,
	                        "-1", "bind", 1, "101", 0, "2", 0);
	                // obj[1] is read only on success, so a successful 25 needs two elements; a
	                // null or empty value leaves the avatar URL as it was.
	                if (obj[1] != null && !"".equals(obj[1].toString())) {
	                    AccountManager.getInstance(
	                            activity.getApplicationContext())
	                            .setAvatarUrl(obj[1].toString());
	                }

	                Intent is = new Intent(activity,
	                        MainEntranceActivity.class);
	                is.putExtra("sign_first_entrance", 2);
	                is.putExtra("start_type", 1);
	                activity.startActivity(is);
	                activity.finish();
	                break;
	            } else {
	                // A failed check records a statistic with 0 in place of 1 and then, having no
	                // break, falls through to default, so sendErrorMessage also runs.
	                StatsReporter
	                        .sendStatistic(
	                                activity,
	                                "-1", "bind", 0, "101", 0, "2", 0);

	            }
            }
            
			default : 
				BindingPhoneActivity.sendErrorMessage(activity, result, errno);
			break;
        }
		
        // Reached after every branch, including the successful 25 case after finish() has been
        // called.
        activity.handler.sendEmptyMessage(4);
    }
}
