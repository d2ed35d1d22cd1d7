/*
 * Holds the home screen's content in a FrameLayout: a ClockView near the top-left and, drawn above
 * it, a TaskSlideLayout built with a screen-dependent scale. A tap seen by the GestureDetector
 * lets TapGestureListener set state to ANIMATE and stamp animStartTime. dispatchDraw then shifts
 * all children sideways for 600 ms and resets state. Lifecycle calls go on to LifecycleDispatcher,
 * and onStart also refreshes the clock and shows or hides it according to DisplaySettings.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.view.ViewGroup;
import android.view.View;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.evrotia.gohua.defaulttheme.ThemeUtil;
import com.evrotia.gohua.defaulttheme.DisplaySettings;

public final class BounceLayout extends FrameLayout
  implements LifecycleListener
{

  private TaskSlideLayout contentView;
  private ClockView clockView;
  /**
   * Written by TapGestureListener on a tap, then read and reset by dispatchDraw. animStartTime
   * holds the System.currentTimeMillis() stamp of that tap.
   */
  BounceState state;
  long animStartTime;
  private Interpolator bounceInterpolator;
  private int bounceDistance;
  private float scale;
  private GestureDetector.SimpleOnGestureListener gestureListener;
  private GestureDetector gestureDetector;
  /**
   * True from an ACTION_DOWN until the next ACTION_MOVE. While it is set, touches outside the
   * content are intercepted and consumed here.
   */
  boolean touchActive;
  public static boolean resumed = false;

  public BounceLayout(Context context)
  {
    super(context);
    scale = 1.0F;
    bounceInterpolator = new TapBounceInterpolator();
    state = BounceState.NORMAL;
    bounceDistance = ThemeUtil.dpToPx(18F);
    touchActive = false;
    gestureListener = new TapGestureListener(this);
    gestureDetector = new GestureDetector(getContext(), gestureListener);
    // Screens at least 720 px wide with density below 2 get 1.5 from 800 px up and 1.3 below that.
    // Screens at most 480 px wide get 0.8, and all others keep 1.0. For example, 720 px at density
    // 1.5 gives 1.3, while 1080 px at density 3 stays 1.0.
    if (ThemeUtil.screenWidth >= 720 && ThemeUtil.density < 2.0F)
      if (ThemeUtil.screenWidth >= 800)
        scale = 1.5F;
      else
        scale = 1.3F;
    else
    if (ThemeUtil.screenWidth <= 480)
      scale = 0.8F;
    clockView = new ClockView(getContext());
    android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutparams.topMargin = ThemeUtil.dpToPx(42F);
    layoutparams.leftMargin = ThemeUtil.dpToPx(24F);
    layoutparams.gravity = 3;
    addView(clockView, layoutparams);
    contentView = new TaskSlideLayout(getContext(), scale);
    addView(contentView);
  }

  public final void refreshClock()
  {
    if (clockView != null)
      clockView.updateBattery();
  }

  // shifts the content horizontally during the 600 ms tap bounce
  @Override
  protected final void dispatchDraw(Canvas canvas)
  {
    if (state == BounceState.ANIMATE)
    {
      long l = System.currentTimeMillis() - animStartTime;
      // Elapsed time maps to input (l + 0.1) / 600. At l = 300 that is about 0.5, which
      // TapBounceInterpolator turns into about 0.82, a shift of roughly 15 dp out of 18 dp.
      float f = bounceInterpolator.getInterpolation(((float)l + 0.1F) / 600F);
      if (l < 600L)
        canvas.translate((float)bounceDistance * f, 0.0F);
      else
        state = BounceState.NORMAL;
      // Invalidating on every frame keeps the animation running. After the reset it schedules one
      // more unshifted frame.
      invalidate();
    }
    super.dispatchDraw(canvas);
  }

  @Override
  public final void onDestroy()
  {
    LifecycleDispatcher.dispatchDestroy(this);
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent motionevent)
  {
    (new StringBuilder("onInterceptTouchEvent")).append(motionevent.getAction()).toString();
    // Masked action 0 is ACTION_DOWN and 2 is ACTION_MOVE. Any other action leaves touchActive as
    // it was.
    switch (255 & motionevent.getAction())
    {
    default:
      break;

    case 0:
      touchActive = true;
      break;

    case 2:
      touchActive = false;
      break;
    }
    // Returning true takes the gesture from the children, so later events come to this view's
    // onTouchEvent.
    if (touchActive && !contentView.isInside(motionevent))
      return touchActive;
    else
      return super.onInterceptTouchEvent(motionevent);
  }

  @Override
  public final void onMonitor(Bundle bundle)
  {
    LifecycleDispatcher.dispatchMonitor(this, bundle);
  }

  @Override
  public final void onPause()
  {
    resumed = false;
    LifecycleDispatcher.dispatchPause(this);
  }

  @Override
  public final void onResume()
  {
    resumed = true;
    LifecycleDispatcher.dispatchResume(this);
    invalidate();
  }

  @Override
  public final void onStart(Bundle bundle)
  {
    if (DisplaySettings.isClockEnabled())
    {
      if (clockView != null)
      {
        clockView.updateBattery();
        clockView.updateTime();
        clockView.setVisibility(View.VISIBLE);
      }
    }
    else
      clockView.setVisibility(View.GONE);
    LifecycleDispatcher.dispatchStart(this, bundle);
  }

  @Override
  public final void onStop()
  {
    LifecycleDispatcher.dispatchStop(this);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    String.valueOf(event.getAction());
    // Events reach the gesture detector, and so can start a bounce, only when RootView.abTestGroup
    // is not 0.
    if (RootView.abTestGroup != 0)
      gestureDetector.onTouchEvent(event);
    if (touchActive)
      return touchActive;
    else
      return super.onTouchEvent(event);
  }

}
