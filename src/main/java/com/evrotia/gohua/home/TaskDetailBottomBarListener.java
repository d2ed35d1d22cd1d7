/*
 * Slides the task detail page's bottom button bar in when a load starts and out when it finishes,
 * but only while the activity's canSubmit flag is false. Both animations play through the
 * activity's playAnimation. Hiding relies on BottomBarHideAnimationListener to set the bar GONE
 * once it has slid away.
 */
package com.evrotia.gohua.home;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.evrotia.gohua.R;
import com.evrotia.gohua.store.LoadStateCallback;

final class TaskDetailBottomBarListener
  implements LoadStateCallback
{
  final TaskDetailActivity activity;
  
  TaskDetailBottomBarListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onLoadFinished()
  {
    if (!this.activity.canSubmit)
    {
      View bottomLayout = this.activity.findViewById(R.id.store_detail_botton_layout);
      // Relative-to-self values: the bar moves down by its own full height.
      TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
      animation.setAnimationListener(new BottomBarHideAnimationListener(this, bottomLayout));
      this.activity.playAnimation(bottomLayout, animation);
    }
  }
  
  @Override
  public final void onLoadStarted()
  {
    if (!this.activity.canSubmit)
    {
      View bottomLayout = this.activity.findViewById(R.id.store_detail_botton_layout);
      // The bar is made visible before the slide-in, so the animation has a view to draw as it
      // rises one height into place.
      TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
      this.activity.findViewById(R.id.store_detail_line).setVisibility(View.VISIBLE);
      bottomLayout.setVisibility(View.VISIBLE);
      this.activity.playAnimation(bottomLayout, animation);
    }
  }
}
