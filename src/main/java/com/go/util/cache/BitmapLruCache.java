/*
 * Sizes each cached bitmap by its pixel byte count (row bytes times height), and when the parent
 * LRU cache evicts one, hands it to the owning BitmapCache as a weak reference so it can still be
 * found until it is collected.
 */
package com.go.util.cache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

final class BitmapLruCache extends SizedLruCache {
    final BitmapCache owner;

    BitmapLruCache(final BitmapCache bmc, final int cap) { super(cap); owner = bmc; }

    /** Evicted bitmaps are kept as weak references in the owner's cache. */
    @Override
    protected final void entryRemoved(final boolean ev, final Object k, final Object val) {
        final String key = (String) k;
        final Bitmap bmp = (Bitmap) val;
        if (ev) owner.weakCache.put(key, new WeakReference<>(bmp));
    }

    @Override
    protected final int sizeOf(final Object val) {
        final Bitmap bmp = (Bitmap) val;
        return bmp.getRowBytes() * bmp.getHeight();
    }
}
