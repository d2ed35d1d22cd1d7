/*
 * Shows the result of a sign-in: the score earned, the day and score of the next reward, and a
 * green rule tip, all taken from intent extras. Back, cancel, OK and the rule link each broadcast
 * LOAD_DATA_SUCCESS with isChangeAccount 2 and then finish. As a result, the broadcast goes out
 * whichever way the screen is left. OK opens a points screen in another package by class name, and
 * the rule link opens HelpActivity.
 */
package com.sytadex.go.account.mainentrance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;
import com.sytadex.go.account.help.HelpActivity;

public class SignInSendScoreActivity extends IActivity {

	private String tipText;
	private int nextDay;
	private int score;
	private int nextScore;
	private TextView titleView;
	private TextView scoreView;
	private TextView dayView;
	private TextView tipView;
	private String scoreText;
	private Context context = this;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.signInSendScore);
		// Missing extras default to 0.
		nextDay = getIntent().getIntExtra("nextday", 0);
		score = getIntent().getIntExtra("score", 0);
		nextScore = getIntent().getIntExtra("nextscore", 0);
		
		titleView = (TextView) findViewById(IdRes.titleText);
		scoreView = (TextView) findViewById(IdRes.contentText);
		dayView = (TextView) findViewById(IdRes.nextRewardText);
		tipView = (TextView) findViewById(IdRes.tipText);
		titleView.setText(getString(StringIds.signInTitle));
		scoreText = score + "";
		scoreView.setText(scoreText);
		// Example: nextday 3 and nextscore 20 give prefix, 3, middle, 20, suffix.
		dayView.setText(getString(StringIds.nextScorePrefix)+ nextDay + getString(StringIds.nextScoreMiddle) + nextScore + getString(StringIds.nextScoreSuffix));
		tipText = "<font color=\"#5bb100\">" + getString(StringIds.signInRule) + "</font>";
		tipView.setText(Html.fromHtml(tipText));
	}
	
	private void broadcastLoadSuccess() { 
		Intent intent = new Intent("com.sytadex.gohuaaccount.action.LOAD_DATA_SUCCESS");
		intent.putExtra("isChangeAccount", 2);
		sendBroadcast(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.w("TAG", "处理返回按钮---------->");
		broadcastLoadSuccess();
		finish();
	}
	
    public void onCancle(View view) {
		broadcastLoadSuccess();
        finish();
    }
    
    public void onClickOk(View view) {
		broadcastLoadSuccess();
        Intent intent = new Intent();
         
        Bundle bundle = new Bundle();
        // These values travel in a nested Bundle under the key bundle, not as top-level extras.
        bundle.putInt("access", 17);
        bundle.putBoolean("formtitle", true);
        intent.putExtra("bundle", bundle);
       
        // Started from this activity's context, so no new-task flag is needed; if the class is not
        // installed, startActivity throws ActivityNotFoundException.
        intent.setClassName(context, "com.evrotia.ggheart.appgame.points.PointsActivity");
        context.startActivity(intent);
        finish();
    }

    public void onRuleClick(View view) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("signin", true);
        startActivity(intent);
		broadcastLoadSuccess();
        finish();
    }
}
