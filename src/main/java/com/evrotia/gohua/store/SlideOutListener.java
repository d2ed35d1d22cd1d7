/*
 * Hides the bottom bar when its slide-out animation ends. Without it, the bar would reappear in
 * its old place once the animation stops applying its offset.
 */
package com.evrotia.gohua.store;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutListener implements Animation.AnimationListener {

    final DetailSlideAnimator parent;

    final View view;

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
	public final void onAnimationRepeat(Animation animation) {
    }

    @Override
	public final void onAnimationStart(Animation animation) {
    }

    SlideOutListener(DetailSlideAnimator detailslideanimator, View view) {
        this.parent = detailslideanimator;
        this.view = view;
    }
}
