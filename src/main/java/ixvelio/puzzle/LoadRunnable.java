/*
 * Worker-thread job for one LoadRequest: it serves the bitmap from the cache if present, or
 * decodes, transforms and caches it, and always posts the result to the main handler.
 */
package ixvelio.puzzle;

import android.graphics.Bitmap;

class LoadRunnable implements Runnable {

    final ImageLoader owner;

    LoadRequest request;

    LoadRunnable(ImageLoader imageLoader, LoadRequest r) {
        owner = imageLoader;
        request = r;
    }

    @Override
    public void run() {
        // 先从内存中查看
        Bitmap bitmap = owner.getCachedBitmap(request.url, request.reqWidth, request.reqHeight, request.style);
        // The cache is checked again because an earlier queued request for the same image may have
        // filled it.
        if (bitmap != null) { // Cache命中
            owner.handler.post(new DeliverRunnable(owner, request, bitmap));
            return;
        }

        CacheEntry entry = owner.decodeBitmap(request.url, request.reqWidth,
                request.reqHeight);
        if (entry != null) {
            bitmap = owner.applyTransforms(entry.bitmap, request.style);

            // Recording the size lets later getCachedBitmap calls find this entry directly without
            // a decode.
            owner.sizes.put(request.url, entry.info);

            String cachedKey = request.url + "/" + entry.sampleSize + "/"
                    + request.style;
            // Stored under the sample size actually used, which matches the key that
            // getCachedBitmap computes for the same request size.
            owner.cache.put(cachedKey, bitmap);

            // 将具体请求 以及其创建的图片 投递给 handler
            owner.handler.post(new DeliverRunnable(owner, request, bitmap));
        } else {
            // 加载失败
            owner.handler.post(new DeliverRunnable(owner, request, null));
        }
    }

}
