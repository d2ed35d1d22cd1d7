/*
 * Sets a bitmap on an ImageView and, the first time a given image key is displayed, fades it in
 * from transparent to opaque over 500 ms with a decelerating curve. Keys already shown sit in a
 * static synchronized list shared by every instance, so later displays of the same key appear
 * without animation.
 */
package com.evrotia.gohua.store.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class FadeInDisplayCallback implements ImageDisplayCallback {
    /**
     * Nothing in this class removes keys, so once a key is added it suppresses the fade for all
     * later displays.
     */
    static final List<String> imageKeys = Collections.synchronizedList(new LinkedList());

    public FadeInDisplayCallback() {
    }

    @Override
    public final void onViewInvalidated(View view) {
        if(view != null) {
            ImageView imageView = (ImageView)view;
            imageView.invalidate();
        }
    }

    @Override
    public final void onViewReset(View view) {
        if(view != null) {
            ImageView imageView = (ImageView)view;
            imageView.invalidate();
        }
    }

    @Override
    public final void onImageDisplayed(String imageKey, View view, Bitmap bitmap) {
        // A null or recycled bitmap leaves the view untouched, neither set nor invalidated.
        if(view != null && bitmap != null && !bitmap.isRecycled() && view != null) {
            ImageView imageView = (ImageView)view;
            imageView.setImageBitmap(bitmap);
            // fade in only the first time an image key is shown
            boolean firstShow = !imageKeys.contains(imageKey);
            if(firstShow) {
                AlphaAnimation fadeIn = new AlphaAnimation(0.0F,1.0F);
                long duration = (long)500;
                fadeIn.setDuration(duration);
                DecelerateInterpolator interpolator = new DecelerateInterpolator();
                fadeIn.setInterpolator(interpolator);
                view.startAnimation(fadeIn);
                imageKeys.add(imageKey);
            }
            ImageView invalidatedView = (ImageView)view;
            invalidatedView.invalidate();
        }
    }
}
