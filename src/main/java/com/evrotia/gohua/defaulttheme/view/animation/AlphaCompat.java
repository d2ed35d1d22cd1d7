/*
 * Sets a view's opacity, going through a fill-after ViewTransformAnimation when legacySdk is true
 * and calling View.setAlpha otherwise.
 */
package com.evrotia.gohua.defaulttheme.view.animation;

import android.view.View;

public final class AlphaCompat {
    
    public static void setViewAlpha(View view, float alpha) {
        if (ViewTransformAnimation.legacySdk) 
            ViewTransformAnimation.forView(view).setAlpha(alpha);
        else 
            view.setAlpha(alpha);
    }
}
