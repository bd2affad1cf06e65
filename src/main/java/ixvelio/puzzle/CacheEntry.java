/*
 * Bundles one decode result: the bitmap, the sample size it was decoded with, and the image's
 * full-size dimensions.
 */
package ixvelio.puzzle;

import android.graphics.Bitmap;

class CacheEntry {

    final ImageLoader owner;

    Bitmap bitmap;

    int sampleSize;

    ImageSize info;

    public CacheEntry(ImageLoader imageLoader, Bitmap bitmap, int sampleSize,
                      ImageSize info) {
        super();
        owner = imageLoader;
        this.bitmap = bitmap;
        this.sampleSize = sampleSize;
        this.info = info;
    }
}
