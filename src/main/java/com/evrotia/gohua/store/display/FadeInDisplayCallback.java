package com.evrotia.gohua.store.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Puts a loaded bitmap into an ImageView and fades it in only the first time its key is seen.
 * Every view passed in must be an ImageView, or the casts throw.
 */
public final class FadeInDisplayCallback implements ImageDisplayCallback {
    /**
     * This list of keys that have already faded in is shared by all instances and threads. Nothing
     * here removes entries, so it only grows.
     */
    static final List<String> imageKeys = Collections.synchronizedList(new LinkedList());

    public FadeInDisplayCallback() {
    }

    @Override
    public final void onViewInvalidated(View paramView) {
        if(paramView != null) {
            ImageView localImageView1 = (ImageView)paramView;
            localImageView1.invalidate();
        }
    }

    @Override
    public final void onViewReset(View paramView) {
        if(paramView != null) {
            ImageView localImageView1 = (ImageView)paramView;
            localImageView1.invalidate();
        }
    }

    @Override
    public final void onImageDisplayed(String paramString, View paramView, Bitmap paramBitmap) {
        // Recycled bitmaps are skipped because drawing one throws.
        if(paramView != null && paramBitmap != null && !paramBitmap.isRecycled() && paramView != null) {
            ImageView localImageView1 = (ImageView)paramView;
            localImageView1.setImageBitmap(paramBitmap);
            // fade in only the first time an image key is shown
            boolean bool = !imageKeys.contains(paramString);
            if(bool) {
                AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F,1.0F);
                long l = (long)500;
                localAlphaAnimation.setDuration(l);
                DecelerateInterpolator localDecelerateInterpolator = new DecelerateInterpolator();
                localAlphaAnimation.setInterpolator(localDecelerateInterpolator);
                paramView.startAnimation(localAlphaAnimation);
                // The key is recorded after the animation starts, so later displays of the same
                // key appear without fading.
                imageKeys.add(paramString);
            }
            ImageView localImageView2 = (ImageView)paramView;
            localImageView2.invalidate();
        }
    }
}
