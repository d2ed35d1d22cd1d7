/*
 * Callbacks that show a bitmap in a view, or invalidate or reset that view.
 */
package com.evrotia.gohua.store.display;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageDisplayCallback {

    void onImageDisplayed(final String uri, final View view, final Bitmap bitmap);

    void onViewInvalidated(final View view);

    void onViewReset(final View view);
}
