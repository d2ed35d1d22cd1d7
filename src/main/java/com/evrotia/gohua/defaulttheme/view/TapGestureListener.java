/*
 * Starts BounceLayout's tap bounce: a single tap switches state to ANIMATE, records the start time
 * and redraws. This happens only from NORMAL, so taps during a running bounce do not restart it.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final BounceLayout owner;

  TapGestureListener(BounceLayout bouncelayout)
  {
    super();
    owner = bouncelayout;
  }

  @Override
  public final boolean onDown(MotionEvent motionevent)
  {
    return false;
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent motionevent)
  {
    if (owner.state == BounceState.NORMAL)
    {
      owner.state = BounceState.ANIMATE;
      owner.animStartTime = System.currentTimeMillis();
      owner.invalidate();
    }
    return super.onSingleTapUp(motionevent);
  }
}
