/*
 * Animation callback that sets the given view to GONE once its animation ends, so a slide-out
 * leaves the view out of layout instead of snapping back into place.
 */
package com.evrotia.gohua.home;

import android.view.View;
import android.view.animation.Animation;

final class BottomBarHideAnimationListener
  implements Animation.AnimationListener
{
  final TaskDetailBottomBarListener listener;
  final View view;
  
  BottomBarHideAnimationListener(TaskDetailBottomBarListener listener, View view)
  {
    this.listener = listener;
    this.view = view;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.view.setVisibility(View.GONE);
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation) {}
}
