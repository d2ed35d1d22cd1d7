/*
 * Abstract element that is drawn on a Canvas, placed in a RectF and fed touch events. It can
 * report a string result through its ResultListener.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

public abstract class ViewComponent
{
  public ResultListener listener;

  public ViewComponent()
  {
  }

  public abstract void draw(Canvas canvas);

  public abstract void layout(RectF rectf);

  public abstract void onTouch(MotionEvent motionevent);

  public abstract void release();

  public abstract void update();
}
