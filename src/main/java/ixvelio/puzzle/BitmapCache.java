/*
 * Holds decoded bitmaps in an LRU cache whose capacity is counted in bytes, each bitmap measured
 * by the owning ImageLoader.
 */
package ixvelio.puzzle;

import android.graphics.Bitmap;

class BitmapCache extends android.support.v4.util.LruCache {

    final ImageLoader owner;

    BitmapCache(ImageLoader loader, int maxSize) {
        super(maxSize);
        owner = loader;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return bitmapSize((String) key, (Bitmap) value);
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        int size = owner.sizeOf(bitmap);
        // A size of 0 is counted as 1, so every entry takes up some capacity.
        return size == 0 ? 1 : size;
    }
}
