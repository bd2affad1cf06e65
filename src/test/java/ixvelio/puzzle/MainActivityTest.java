/*
 * Checks the start screen through a fully set-up MainActivity: one pager page per group, square
 * thumbnails with rounded corners, and level buttons and pager kept in step. It also checks that a
 * tap starts GameActivity with the picture's group and position, and that stars follow the
 * difficulty. page finds a group's MyListView among the pager's children by its type, and cell
 * reaches into the first row of that page by view id.
 */
package ixvelio.puzzle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    private final MainActivity activity = controller.get();

    /** The page of a group, wherever the pager placed it among its children. */
    private MyListView page(int type) {
        // Idling first runs pending main-looper work, so the pager's children exist before they
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activity.pager.getChildCount(); i++) {
            MyListView list = (MyListView) activity.pager.getChildAt(i);
            if (list.type == type) {
                return list;
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Child `child` of the cell with `id` in the first row of the group's page. */
    private View cell(int type, int id, int child) {
        return ((ViewGroup) page(type).getChildAt(0).findViewById(id)).getChildAt(child);
    }

    private View levelButton(int index) {
        return ((LinearLayout) activity.findViewById(R.id.levels)).getChildAt(index);
    }

    @Test
    public void opensAPagePerGroupWithLoadedThumbnails() throws InterruptedException {
        assertEquals(MainActivity.images.length, activity.pager.getAdapter().getCount());

        // R.id.mid in the first row holds picture 1, the middle of three, and child 0 is its
        // image.
        ImageView thumbnail = (ImageView) cell(0, R.id.mid, 0);
        int size = page(0).itemSize;
        Bitmap bitmap = null;
        // Polls up to 500 rounds of 10 ms until the cached bitmap exists and is the one the
        // thumbnail holds.
        for (int i = 0; i < 500 && (bitmap == null || bitmap != ((BitmapDrawable) thumbnail.getDrawable()).getBitmap()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Style 5 at the page's itemSize is the request the thumbnail is expected to make, so
            // this finds the same cache entry.
            bitmap = MyApplication.getImageLoader().getCachedBitmap(MainActivity.images[0][1], size, size, 5);
        }
        assertSame(bitmap, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        // Corner alpha 0 with centre alpha 255 shows that style 5's rounding reached the
        // thumbnail.
        assertEquals("rounded corner", 0, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(255, Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
    }

    @Test
    public void levelButtonAndPageChangeMoveTheMark() {
        assertTrue(levelButton(0).isSelected());

        // The button moves the pager to page 1, and the page change then moves the selection mark.
        levelButton(1).performClick();
        assertEquals(1, activity.pager.getCurrentItem());
        assertTrue(levelButton(1).isSelected());
        assertFalse(levelButton(0).isSelected());

        // Changing the page directly also moves the mark, through PageChangeListener and
        // onPageChanged.
        activity.pager.setCurrentItem(0);
        assertTrue(levelButton(0).isSelected());
        assertFalse(levelButton(1).isSelected());
    }

    @Test
    public void tapOnAThumbnailStartsItsGame() {
        activity.pager.setCurrentItem(1);
        // R.id.right in the first row is picture 2, the third of three, so the intent carries type
        // 1 and index 2.
        page(1).getChildAt(0).findViewById(R.id.right).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals(2, intent.getIntExtra("index", -1));
    }

    @Test
    public void starFollowsTheDifficultyAndTheSwitchIsStored() {
        // Child 1 of the left cell is hidden while picture 0 has no stars in the current
        // difficulty.
        assertEquals(View.INVISIBLE, cell(0, R.id.left, 1).getVisibility());

        // three stars won in a normal game show on return
        GameState state = (GameState) DiskCache.get("data");
        state.tileIds[0][0] = 3;
        DiskCache.put("data", state);
        // Pausing and resuming runs onResume, whose refreshLists redraws the rows with the stored
        // stars.
        controller.pause().resume();
        assertEquals(View.VISIBLE, cell(0, R.id.left, 1).getVisibility());

        // The click flips the switch to hard, and HardModeListener stores that and refreshes. Hard
        // mode holds no stars for picture 0, so the view hides again.
        activity.findViewById(R.id.hard).performClick();
        // A fresh init drops the memory copies, so the check reads what was written to the file.
        DiskCache.init(activity.getFilesDir().getPath());
        assertTrue(((GameState) DiskCache.get("data")).hard);
        assertEquals(View.INVISIBLE, cell(0, R.id.left, 1).getVisibility());
    }
}
