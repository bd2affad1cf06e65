/*
 * Loads asset images off the main thread, scales and transforms them, and caches the results in
 * memory. display or load first try the cache, which needs the original size that an earlier
 * decode recorded in sizes. On a miss, a LoadRequest is queued as a LoadRunnable on a single
 * worker thread. It decodes, transforms and caches the bitmap, then posts a DeliverRunnable to the
 * handler, which invokes the LoadCallback.
 */
package ixvelio.puzzle;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// 异步加载图片，并缓存到内存
public class ImageLoader {

    /**
     * Maps each source path to its full-size ImageSize, filled after the first successful decode.
     */
    final Hashtable sizes = new Hashtable();
    /**
     * Created in the constructor, so callbacks run on the thread that built the loader.
     */
    Handler handler;
    // 缓存图片数据
    android.support.v4.util.LruCache cache;
    // 处理加载请求
    private ThreadPoolExecutor executor;
    private Context context;
    private RectF rect;
    private Paint paint;  // 抗锯齿 反走样处理
    private float cornerRadius;  // 显示图片时图片的圆角半径

    public ImageLoader(Context context, float memCacheCap) {
        this.context = context.getApplicationContext();

        handler = new Handler();

        // The byte budget is a fraction of the heap limit: a 64 MB limit with memCacheCap 0.25
        // gives 16,777,216 bytes.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() * memCacheCap);
        cache = new BitmapCache(this, maxSize);

        // One worker thread and at most 20 waiting requests; when the queue is full the oldest
        // waiting request is dropped, and its callback never runs.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
                new LinkedBlockingQueue(20),
                new ThreadPoolExecutor.DiscardOldestPolicy());

        float density = context.getResources().getDisplayMetrics().density;
        // 4 dp in pixels, for example 8 px at density 2.
        cornerRadius = 4 * density;

        // 抗锯齿——边缘出锯齿时才感觉到
        paint = new Paint();
        paint.setAntiAlias(true);
        rect = new RectF();
    }

    /**
     * Returns null for any path not yet decoded, because the sample size in the key can only be
     * computed from its recorded full size.
     */
    Bitmap getCachedBitmap(String src, int reqWidth, int reqHeight, int style) {
        ImageSize imageSize = (ImageSize) sizes.get(src);
        if (imageSize != null) {
            int sampleSize = calculateSampleSize(imageSize.width, imageSize.height,
                    reqWidth, reqHeight);
            // The key combines path, sample size and style, so the same image requested at another
            // scale or style is cached separately.
            String cachedKey = src + "/" + sampleSize + "/" + style;
            return (Bitmap) cache.get(cachedKey);
        }

        return null;
    }

    /**
     * A cache hit calls the callback at once on the caller's thread; a miss delivers later through
     * the handler.
     */
    public void load(String src, int reqWidth, int reqHeight, int style,
                     LoadCallback callback) {
        Bitmap bitmap = getCachedBitmap(src, reqWidth, reqHeight, style);
        if (bitmap != null) {
            callback.onImageLoaded(src, bitmap);
            return;
        }
        // 将请求放入线程池
        LoadRequest request = new LoadRequest(this, src, reqWidth, reqHeight, style,
                callback);
        executor.execute(new LoadRunnable(this, request));
    }

    public void display(View view, String src, int reqWidth, int reqHeight,
                        int style, int defaultResId) {
        // The tag records which path the view should show now; ViewCallback compares it so that a
        // late result for a reused view is dropped.
        view.setTag(src);

        Bitmap bitmap = getCachedBitmap(src, reqWidth, reqHeight, style);
        if (bitmap == null) {  // 先显示 默认图片
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(defaultResId);
            } else {
                view.setBackgroundResource(defaultResId);
            }

            // create callback
            // avoid strong reference
            SoftReference<View> ref = new SoftReference<View>(view);
            LoadCallback callback = new ViewCallback(this, ref); //回调 为异步加载
            // 将请求放入线程池 传递回调函数
            LoadRequest request = new LoadRequest(this, src, reqWidth,
                    reqHeight, style, callback);
            executor.execute(new LoadRunnable(this, request));
        } else {
            // 如缓存命中，立刻显示！————apply the bitmap to target view
            applyBitmap(view, bitmap);
        }
    }

    // 显示计算出来的 图片
    void applyBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(new BitmapDrawable(
                    view.getResources(), bitmap));
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /**
     * Bytes used by the bitmap, for example 40,000 for a 100x100 ARGB_8888 image; before API 12 it
     * is computed as row bytes times height.
     */
    final int sizeOf(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    // 计算采样尺寸
    private int calculateSampleSize(int width, int height, int reqWidth,
                                    int reqHeight) {
        // Returns 1 when either requested size is 0 or less, or when the image already fits.
        float sampleSize = 1.0F;

        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            float xRatio = (float) width / reqWidth;
            float yRatio = (float) height / reqHeight;
            sampleSize = Math.max(xRatio, yRatio);
        }

        // Adding 0.2 before truncating rounds up only fractions of 0.8 or more: 1000x800 requested
        // at 300x300 gives ratios 3.33 and 2.67, and 3.33 + 0.2 truncates to 3.
        return (int) (sampleSize + 0.2F);
    }

    // 根据计算出的采样尺寸，解码 位图
    final CacheEntry decodeBitmap(String path, int reqWidth, int reqHeight) {
        AssetManager am = this.context.getAssets();  // 读取asset

        //  Factory方法—— 获取一个 bitmap 对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, which pick the sample size for the real
        // decode.
        options.inJustDecodeBounds = true;  // 只观察其大小，而不读取
        try (InputStream in = am.open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable asset returns null, and the runnable then delivers a null bitmap.
            return null;
        }

        int sampleSize = calculateSampleSize(options.outWidth, options.outHeight,
                reqWidth, reqHeight);
        // The recorded size is the full asset size, not the scaled one, so that getCachedBitmap
        // can recompute the same sample size later.
        ImageSize imageSize = new ImageSize(this, options.outWidth, options.outHeight);

        // 不只观察其大小，而是读取了
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // 待解码数据集 并构建成一个cache
        Bitmap bitmap = null;
        try {
            // The asset is opened again because the first pass consumed the stream.
            try (InputStream in = am.open(path)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch(OutOfMemoryError oom) // 如果该bitmap太大
            {
                // An out-of-memory decode leaves bitmap null, so the method returns null.
                oom.printStackTrace();
            }
        } catch (IOException e) {
                e.printStackTrace();
        }

        if (bitmap != null) {
            return new CacheEntry(this, bitmap, sampleSize, imageSize);
        }

        return null;
    }

    /**
     * Style is a bit mask applied in order: 1 crops the top (or left) square, 2 crops the middle
     * square, and 4 rounds the corners, so style 5 crops and then rounds.
     */
    Bitmap applyTransforms(Bitmap bitmap, int style) {
        Bitmap newBitmap = bitmap;

        if ((style & 1) == 1) {  // 剪裁成 square cut the left square
            newBitmap = cropToSquare(newBitmap, true);
        }
        if ((style & 2) == 2) {  // 剪裁成 square cut the middle square
            newBitmap = cropToSquare(newBitmap, false);
        }
        if ((style & 4) == 4) {  // 新bitmap的 四个角  round rect
            newBitmap = roundCorners(newBitmap);
        }

        return newBitmap;
    }

    private Bitmap roundCorners(Bitmap bitmap) {

        // The shader paints the source bitmap inside the rounded rectangle; the pixels outside the
        // corners stay transparent in the new ARGB_8888 bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        return output;
    }

    // left equals true，cut the left square, else cut the middle square.
    private Bitmap cropToSquare(Bitmap bitmap, boolean left) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // A bitmap that is already square is returned unchanged.
        if (srcWidth != srcHeight) {
            Bitmap newBitmap = null;
            try {
                if (srcWidth > srcHeight) {
                    // A wide image always keeps its centre square, whatever left is: 400x300 is
                    // cut at x = 50 to 300x300.
                    newBitmap = Bitmap.createBitmap(bitmap, (srcWidth - srcHeight) / 2, 0,
                            srcHeight, srcHeight);
                } else {
                    if (left) {
                        // A tall image keeps its top square when left is true; 300x400 becomes the
                        // top 300x300.
                        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcWidth);
                    } else {
                        newBitmap = Bitmap.createBitmap(bitmap, 0, (srcHeight - srcWidth) / 2,
                                srcWidth, srcWidth);
                    }
                }
                // The source bitmap is recycled only after the crop succeeds; on out-of-memory the
                // original is returned untouched.
                bitmap.recycle();
                bitmap = newBitmap;
            }catch(OutOfMemoryError oom) // 如果该bitmap太大
            {
                oom.printStackTrace();
            }
        }
        return bitmap;
    }

}
