/*
 * Exercises ImageLoader's sample-size choice in decodeBitmap, the crop and rounding styles of
 * applyTransforms, and load's delivery, cache hits and missing-asset answer. The callback appends
 * each src and then its bitmap to results, so the n-th delivery fills slots 2n−2 and 2n−1. await
 * idles the main looper until that many entries have arrived. Native graphics mode lets real
 * pixels be decoded and read.
 */
package ixvelio.puzzle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private final ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication(), 0.125f);

    /** Every src and bitmap handed to the callback, in order. */
    private final List results = new ArrayList();

    private final LoadCallback callback = new LoadCallback() {
        public void onImageLoaded(String src, Bitmap bitmap) {
            results.add(src);
            results.add(bitmap);
        }
    };

    private static void await(List results, int size) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size, results.size());
    }

    @Test
    public void sampleSizeFollowsTheFullSize() {
        // the pictures are 300 px a side
        int[][] cases = {{300, 300, 1}, {0, 100, 1}, {140, 400, 2}, {100, 100, 3}, {120, 120, 2}};
        for (int[] c : cases) {
            CacheEntry entry = loader.decodeBitmap("level1/1.png", c[0], c[1]);
            assertEquals(c[2], entry.sampleSize);
            assertEquals(300, entry.info.width);
            assertEquals(300 / c[2], entry.bitmap.getWidth());
        }
    }

    @Test
    public void stylesCropTopOrMiddleSquareAndRoundCorners() {
        // a tall bitmap: red top half, blue bottom half
        Bitmap tall = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.BLUE);
        // Fills the top 40×40 square with red, leaving the lower half blue.
        tall.setPixels(red(40 * 40), 0, 40, 0, 0, 40, 40);

        Bitmap top = loader.applyTransforms(tall.copy(Bitmap.Config.ARGB_8888, true), 1);
        assertEquals(40, top.getHeight());
        assertEquals(Color.RED, top.getPixel(20, 39));

        Bitmap middle = loader.applyTransforms(tall.copy(Bitmap.Config.ARGB_8888, true), 2);
        // Style 2 keeps source rows 20 to 59, so red ends at row 19 of the result and blue starts
        // at row 20.
        assertEquals(40, middle.getHeight());
        assertEquals(Color.RED, middle.getPixel(20, 19));
        assertEquals(Color.BLUE, middle.getPixel(20, 20));

        Bitmap wide = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        wide.setPixels(red(20 * 40), 0, 20, 0, 0, 20, 40);
        // Cropping the middle of an 80×40 bitmap keeps columns 20 to 59, so the red strip at 0 to
        // 19 is gone and the unset pixel left at x 0 is transparent.
        assertEquals("a wide one loses both sides", Color.TRANSPARENT,
                loader.applyTransforms(wide, 1).getPixel(0, 20));

        // Style 5 also squares the bitmap, and its rounded corner leaves pixel (0,0) fully
        // transparent.
        Bitmap rounded = loader.applyTransforms(tall, 5);
        assertEquals(40, rounded.getWidth());
        assertEquals(40, rounded.getHeight());
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.RED, rounded.getPixel(20, 20));
    }

    private static int[] red(int count) {
        int[] pixels = new int[count];
        java.util.Arrays.fill(pixels, Color.RED);
        return pixels;
    }

    @Test
    public void cachedResultIsServedAtOnceAndMissingAssetAnswersNull() throws InterruptedException {
        loader.load("level1/2.png", 100, 100, 5, callback);
        await(results, 2);
        Bitmap first = (Bitmap) results.get(1);
        assertEquals(100, first.getWidth());

        // same size class: served from the cache before load returns
        loader.load("level1/2.png", 105, 105, 5, callback);
        assertEquals(4, results.size());
        assertSame(first, results.get(3));

        // A missing asset still calls back, with its src and a null bitmap.
        loader.load("missing.png", 100, 100, 0, callback);
        await(results, 6);
        assertEquals("missing.png", results.get(4));
        assertNull(results.get(5));
    }
}
