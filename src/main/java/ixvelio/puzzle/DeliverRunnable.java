/*
 * Runs on the loader's handler thread and passes a finished bitmap, or null when loading failed,
 * to the request's callback along with the request's url.
 */
package ixvelio.puzzle;

import android.graphics.Bitmap;

class DeliverRunnable implements Runnable {

    final ImageLoader owner;
    // 具体的请求
    LoadRequest request;
    // 创建出来的图片
    Bitmap bitmap;

    DeliverRunnable(ImageLoader imageLoader, LoadRequest r, Bitmap b) {
        owner = imageLoader;
        request = r;
        bitmap = b;
    }

    @Override
    public void run() {
        request.callback.onImageLoaded(request.url, bitmap);
    }
}
