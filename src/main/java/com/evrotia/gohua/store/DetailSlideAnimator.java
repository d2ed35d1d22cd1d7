/*
 * Slides the product detail page's bottom button bar out of and into view when the page's web view
 * reports events through LoadStateCallback. Both directions move the bar by its own height over
 * 500 ms with the activity's decelerating interpolator. The slide-out hands the bar to
 * SlideOutListener, which hides it once it has left.
 */
package com.evrotia.gohua.store;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.evrotia.gohua.R;

final class DetailSlideAnimator implements LoadStateCallback {

    final ProductDetailActivity activity;

    @Override
	public final void onLoadFinished() {
        View view = activity.findViewById(R.id.store_detail_botton_layout);
        // Mode 1 measures each value against the bar itself, so Y runs from 0 to 1.0 of its height
        // and the bar moves straight down by its full height.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
        animation.setAnimationListener(new SlideOutListener(this, view));
        animation.setDuration(500L);
        animation.setInterpolator(activity.interpolator);
        AnimationSet animationset = new AnimationSet(true);
        animationset.setInterpolator(activity.interpolator);
        animationset.setDuration(500L);
        animationset.addAnimation(animation);
        view.startAnimation(animationset);
    }

    DetailSlideAnimator(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onLoadStarted() {
        View view = activity.findViewById(R.id.store_detail_botton_layout);
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        View line = activity.findViewById(R.id.store_detail_line);
        // The divider and bar are made visible before animating, because an earlier slide-out
        // leaves the bar gone.
        line.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        animation.setDuration(500L);
        animation.setInterpolator(activity.interpolator);
        AnimationSet animationset = new AnimationSet(true);
        animationset.setInterpolator(activity.interpolator);
        animationset.setDuration(500L);
        animationset.addAnimation(animation);
        view.startAnimation(animationset);
    }
}
