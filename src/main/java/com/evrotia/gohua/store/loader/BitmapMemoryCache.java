/*
 * Keyed bitmap storage the loader checks before starting a load.
 */
package com.evrotia.gohua.store.loader;

import android.graphics.Bitmap;

public interface BitmapMemoryCache {

    boolean putBitmap(String key, Bitmap bitmap);

    Bitmap getCachedBitmap(String key);

}
