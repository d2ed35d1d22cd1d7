/*
 * Builds a white clock strip laid out left to right: large hour text with an AM/PM marker, a
 * stacked date and weekday block, and a battery label that starts hidden. The constructor
 * registers a TimeTickReceiver for ACTION_TIME_TICK. updateTime and updateBattery fill the texts
 * when called from outside, and onDestroy unregisters the receiver. The remaining lifecycle
 * callbacks do nothing.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.gohua.R;
import com.evrotia.gohua.defaulttheme.ThemeUtil;
import com.evrotia.gohua.defaulttheme.DisplaySettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class ClockView extends LinearLayout implements LifecycleListener {

    private TextView hourView;

    private TextView amPmView;

    private TextView dateView;

    private TextView batteryView;

    private TextView weekView;

    /**
     * Shared by all instances and loaded from the asset font only while it is still null.
     */
    public static Typeface typeface = null;
    
    BroadcastReceiver timeTickReceiver = null;
    
    /**
     * Created with the looper of the thread that constructs the view.
     */
    Handler handler = new Handler();

    public ClockView(Context context) {
        super(context);
        ThemeUtil.loadDensity(getContext());
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        if (typeface == null) {
        	typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto_thin.ttf");
        }
        
        // The hour and the AM/PM marker sit side by side in their own horizontal row.
        LinearLayout timeContainer = new LinearLayout(getContext());
        timeContainer.setOrientation(LinearLayout.HORIZONTAL);
        timeContainer.setGravity(Gravity.LEFT);
        
        hourView = new TextView(getContext());
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60f);
        hourView.setGravity(Gravity.LEFT | Gravity.TOP);
        hourView.setTypeface(typeface);
        
        timeContainer.addView(hourView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        amPmView = new TextView(getContext());
        // The one-argument setTextSize uses sp units, unlike the dip sizes set on the other
        // labels.
        amPmView.setTextSize(46f);
        timeContainer.addView(amPmView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        
        amPmView.setVisibility(View.VISIBLE);
        addView(timeContainer, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The date sits above the weekday, and both are indented 15 dp from the time.
        LinearLayout dateContainer = new LinearLayout(getContext());
        dateContainer.setOrientation(LinearLayout.VERTICAL);
        dateContainer.setGravity(Gravity.LEFT);

        dateView = new TextView(getContext());
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        dateView.setGravity(Gravity.LEFT | Gravity.TOP);
        dateView.setTypeface(typeface);
        TextPaint paint = dateView.getPaint();
        paint.setFakeBoldText(true);
        dateView.setPadding(ThemeUtil.dpToPx(15f), ThemeUtil.dpToPx(1f), 0, 0);
        dateContainer.addView(dateView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        
        weekView = new TextView(getContext());
        weekView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        weekView.setGravity(Gravity.LEFT);
        weekView.setPadding(ThemeUtil.dpToPx(15f), ThemeUtil.dpToPx(8f), 0, 0);
        dateContainer.addView(weekView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        
        LinearLayout.LayoutParams daParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The negative top margin lifts the date block slightly against the time text.
        daParams.topMargin = ThemeUtil.dpToPx(-1.5f);
        addView(dateContainer, daParams);
        
        batteryView = new TextView(getContext());
        batteryView.setTextSize(16f);
        addView(batteryView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // updateBattery only changes this label's text, not its visibility.
        batteryView.setVisibility(View.GONE);
        
        // refresh the clock once a minute
        timeTickReceiver = new TimeTickReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		getContext().registerReceiver(timeTickReceiver, filter);

		// The same opaque white is applied to every label.
		String color = "#FFFFFF";
        int colorValue = Color.parseColor(color);

        if (hourView != null) {
            hourView.setTextColor(colorValue);
        }

        if (amPmView != null) {
            amPmView.setTextColor(colorValue);
        }

        if (dateView != null) {
            dateView.setTextColor(colorValue);
        }

        if (batteryView != null) {
            batteryView.setTextColor(colorValue);
        }

        if (weekView != null) {
            weekView.setTextColor(colorValue);
        }
    }

    public final void updateBattery() {
        if (batteryView != null) {
            // Shows DisplaySettings.getBatteryLevel() followed by a percent sign, for example 57%.
            batteryView.setText(DisplaySettings.getBatteryLevel() + "%");
        }
    }

    public final void updateTime() {
        if (hourView != null && amPmView != null) {
            // Time format 0 selects a 12-hour clock with the marker in its own view. Any other
            // value gives a 24-hour clock with the marker cleared. At 14:05 that yields "02:05 "
            // plus the marker, or "14:05".
            if (DisplaySettings.getTimeFormat() == 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm ");
                hourView.setText(sdf.format(new Date()));
                sdf = new SimpleDateFormat("a");
                amPmView.setText(sdf.format(new Date()));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                hourView.setText(sdf.format(new Date()));
                amPmView.setText("");
            }
        }

        if (dateView != null && weekView != null) {
        	Calendar mCalendar = Calendar.getInstance();
        	int year = mCalendar.get(Calendar.YEAR);
        	int month = mCalendar.get(Calendar.MONTH);
        	int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        	// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so week is 0 to 6 and week_array
        	// is indexed with Sunday first.
        	int week = mCalendar.get(Calendar.DAY_OF_WEEK) -1;
        	String[] weekArray = getContext().getResources().getStringArray(R.array.week_array);
        	// MONTH is zero-based, hence the + 1, so March 5 is shown as "3/5".
        	String date = (month+1) + "/" + day;
        	dateView.setText(date);
        	weekView.setText(weekArray[week]);
        }
    }

    // ########## Override methods ##########

    @Override
    public void onDestroy() {
    	// The receiver is cleared after unregistering, so a second onDestroy does nothing. A
    	// failing unregister is only printed.
    	try {
    		if (timeTickReceiver != null) {
    			getContext().unregisterReceiver(timeTickReceiver);
    			timeTickReceiver = null;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ########## LifecycleListener methods ##########

    @Override
    public void onPause() {

    }

    /**
     * These callbacks are empty. BounceLayout.onStart refreshes the texts and sets this view's
     * visibility instead.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onStart(Bundle bundle) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onMonitor(Bundle bundle) {

    }
}
