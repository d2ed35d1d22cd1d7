/*
 * Shows a coin notice built from the day and coin intent extras, with a green underlined phrase in
 * HTML text and a tappable link that opens another app's management screen. onCreate assembles and
 * renders the HTML, then passes a SpannableString copy to linkify. linkify attaches a
 * NoticeClickableSpan wrapping NoticeActionHandler to text matching linkPattern. The OK button and
 * the link do the same thing: start that screen in a new task and finish this one.
 */
package com.sytadex.go.account.mainentrance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sytadex.go.account.IActivity;
import com.sytadex.go.account.IdRes;
import com.sytadex.go.account.LayoutRes;
import com.sytadex.go.account.StringIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoCoinNoticeActivity extends IActivity {

	private String noticeText;
	/**
	 * Only text matching this literal becomes tappable; the underline and color from the font tags
	 * add no click handling by themselves.
	 */
	private Pattern linkPattern = Pattern.compile("主题壁纸");
    private int day;
    private int coinCount;
    
    /**
     * Public with a single View parameter, the form Android requires for a method named in a
     * layout's onClick attribute.
     */
    public void onCancle(View view) {
        finish();
    }
	
	/**
	 * For each non-empty match, places the span over the first occurrence of the matched text,
	 * then sets the spanned text back with LinkMovementMethod, without which a ClickableSpan in a
	 * TextView gets no taps. If nothing matches, the view keeps the plain text set before.
	 */
	private static void linkify(TextView txt, SpannableString span,
			Pattern pattern, ClickableSpan clicable) {
		Matcher matcher = pattern.matcher(span.toString());
		
		while (matcher.find()) {
			String link = matcher.group();
			if (!"".equals(link)) {
				int start = span.toString().indexOf(link);
				int end = start + link.length();
				
				span.setSpan(clicable, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				txt.setText(span);
				txt.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}
	
    private TextView titleView;
    private TextView noticeView;
    /**
     * Holds this activity; NoticeActionHandler reads it to build its intent.
     */
    Context context = this;
    
    public void onClickOk(View view) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target is named by full class name in another package; if no such activity is
        // installed, startActivity throws ActivityNotFoundException.
        intent.setClassName(context, "com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity");
    	intent.putExtra("entrance_key_cn", 27);
        startActivity(intent);
        finish();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.goCoinNotice);
		noticeText = getString(StringIds.coinNoticePrefix);
		// Missing extras default to day 4 and zero coins.
		day = getIntent().getIntExtra("day", 4);
		coinCount = getIntent().getIntExtra("coin", 0);
		
        titleView = (TextView) findViewById(IdRes.titleText);
        noticeView = (TextView) findViewById(IdRes.contentText);	
        titleView.setText(getString(StringIds.coinTitlePrefix) + coinCount + getString(StringIds.coinTitleSuffix));
		
        // Day 0 uses the today wording; any other count sits between the days prefix and suffix.
        // Example: day 3, 50 coins gives prefix, 50, days prefix, 3, days suffix, the linked
        // phrase, suffix.
        if (day == 0) {
        	noticeText = noticeText + coinCount + getString(StringIds.coinNoticeToday) + "<font color=\"#5bb100\"><u>" + getString(StringIds.coinNoticeLink) + "</u></font>" + getString(StringIds.coinNoticeSuffix); 
        } else {
        	noticeText = noticeText + coinCount + getString(StringIds.coinNoticeDaysPrefix) + day + getString(StringIds.coinNoticeDaysSuffix) + "<font color=\"#5bb100\"><u>" + getString(StringIds.coinNoticeLink) + "</u></font>" + getString(StringIds.coinNoticeSuffix);
        }
		noticeView.setText(Html.fromHtml(noticeText));
		// Copies the rendered text so linkify can add spans to it.
		SpannableString span = new SpannableString(noticeView.getText());
		linkify(noticeView, span, linkPattern, new NoticeClickableSpan(this, new NoticeActionHandler(this)));
	}
}
