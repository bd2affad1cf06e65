/*
 * Applies a loaded bitmap to a view held by soft reference.
 */
package ixvelio.puzzle;

import android.graphics.Bitmap;
import android.view.View;

import java.lang.ref.SoftReference;

class ViewCallback implements LoadCallback {

    final ImageLoader owner;

    final SoftReference viewRef;

    ViewCallback(ImageLoader imageLoader, SoftReference ref) {
        owner = imageLoader;
        viewRef = ref;
    }

    @Override
    public void onImageLoaded(String src, Bitmap bitmap) {
        View view = ((View) viewRef.get());
        // The bitmap is applied only if the view still exists and its tag still names this source,
        // so a view reused for another image keeps its own image.
        if (bitmap != null && view != null && src.equals(view.getTag())) {
            // try to apply the bitmap to target view
            owner.applyBitmap(view, bitmap);
        }
    }
}
