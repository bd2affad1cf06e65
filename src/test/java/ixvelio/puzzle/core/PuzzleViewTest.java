/*
 * Tests the board views without an activity. board gives a view a 90×90 bitmap, a 3×3 grid, a
 * 90×90 layout and a chosen tileOrder, so every cell is 30 px and every tile's start is known. The
 * listener logs onMoved counts and onSolved as "solved" into events. board clears the log after
 * attaching the listener, because attaching reports the current state.
 */
package ixvelio.puzzle.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PuzzleViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** What the listener was told, in order: a count for onMoved, "solved" for onSolved. */
    private final List events = new ArrayList();

    private final PuzzleListener listener = new PuzzleListener() {
        public void onSolved() {
            events.add("solved");
        }

        public void onMoved(int count) {
            events.add(Integer.valueOf(count));
        }
    };

    private <T extends BasePuzzleView> T board(T view, int[] order) {
        view.setBitmap(Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888));
        view.setGrid(3, 3);
        view.measure(View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 90, 90);
        // Assigned after setGrid, which replaces tileOrder, so the view works on the test's own
        // array and the test sees every swap.
        view.tileOrder = order;
        view.setOnPuzzleCompletedListener(listener);
        events.clear();
        return view;
    }

    private void tap(BasePuzzleView view, int cell) {
        PuzzleTouch.touch(view, MotionEvent.ACTION_DOWN, cell);
        PuzzleTouch.touch(view, MotionEvent.ACTION_UP, cell);
    }

    @Test
    public void clickViewSwapsOnSecondTapAndClearsOnSameCell() {
        // Tiles 0 and 2 sit in each other's cells, so one swap of cells 0 and 2 solves the board.
        int[] order = {2, 1, 0, 3, 4, 5, 6, 7, 8};
        PuzzleClickView view = board(new PuzzleClickView(context), order);
        view.setVibrationEnabled(false);

        // Two taps on cell 4 select it and then clear it; the tap on cell 0 then only selects.
        tap(view, 4);
        tap(view, 4);
        tap(view, 0);
        assertTrue("a tap on the selected cell only clears it", events.isEmpty());

        // With cell 0 selected, tapping cell 2 swaps them, reports move 1 and then solved.
        tap(view, 2);
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, order);
        assertEquals(Arrays.asList(Integer.valueOf(1), "solved"), events);

        tap(view, 0);
        tap(view, 1);
        assertEquals("a solved board takes no more moves", 2, events.size());
    }

    @Test
    public void clickViewForgetsItsSelectionWhenTheGridShrinks() {
        PuzzleClickView view = board(new PuzzleClickView(context), PermutationUtil.createShuffled(9));
        view.setVibrationEnabled(false);

        // Cell 8 exists only on the 3×3 grid. After the shrink to 2×2, the test expects that
        // selection to be gone, so tapping cell 0 selects rather than swaps.
        tap(view, 8);
        view.setGrid(2, 2);
        int[] order = view.tileOrder.clone();
        tap(view, 0);
        assertArrayEquals("the first tap on the new grid only selects", order, view.tileOrder);
    }

    @Test
    public void clickViewVibratesOnlyWhenEnabled() {
        PuzzleClickView view = board(new PuzzleClickView(context), PermutationUtil.createShuffled(9));
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        view.setVibrationEnabled(false);
        tap(view, 0);
        // The shadow records the last requested duration: 0 while vibration is off, and 100 ms
        // after a tap with it on.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        view.setVibrationEnabled(true);
        tap(view, 1);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void moveViewSwapsOnDropAndSlidesBackOnItsOwnCell() throws InterruptedException {
        int[] order = {1, 0, 2, 3, 4, 5, 6, 7, 8};
        PuzzleMoveView view = board(new PuzzleMoveView(context), order);

        // Dragging from cell 0 over cell 4 and back drops the tile on its own cell, so it slides
        // back with no swap and no event.
        PuzzleTouch.touch(view, MotionEvent.ACTION_DOWN, 0);
        PuzzleTouch.touch(view, MotionEvent.ACTION_MOVE, 4);
        PuzzleTouch.touch(view, MotionEvent.ACTION_MOVE, 0);
        PuzzleTouch.touch(view, MotionEvent.ACTION_UP, 0);
        PuzzleTouch.settle(view);
        assertArrayEquals(new int[]{1, 0, 2, 3, 4, 5, 6, 7, 8}, order);
        assertTrue(events.isEmpty());

        PuzzleTouch.drag(view, 1, 0);
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, order);
        assertEquals(Arrays.asList(Integer.valueOf(1), "solved"), events);
    }

    @Test
    public void solvedOnlyWhenEveryTileIsHomeAndLateListenerIsToldTheState() {
        // Only the last two tiles are out of place, and that alone keeps checkSolved silent.
        BasePuzzleView view = board(new BasePuzzleView(context), new int[]{0, 1, 2, 3, 4, 5, 6, 8, 7});
        view.checkSolved();
        assertTrue(events.isEmpty());

        view.tileOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
        view.checkSolved();
        assertEquals(Arrays.asList("solved"), events);

        events.clear();
        view.setOnPuzzleCompletedListener(listener);
        assertEquals(Arrays.asList("solved"), events);

        events.clear();
        // A new grid replaces tileOrder with 16 entries and reports a move count of 0.
        view.setGrid(4, 4);
        assertEquals(16, view.tileOrder.length);
        assertEquals(Arrays.asList(Integer.valueOf(0)), events);
    }

    @Test
    public void shuffleHoldsEachIndexOnce() {
        int[] order = PermutationUtil.createShuffled(16);
        Arrays.sort(order);
        for (int i = 0; i < 16; i++) {
            assertEquals(i, order[i]);
        }
        // Size 0 gives an empty array rather than failing.
        assertEquals(0, PermutationUtil.createShuffled(0).length);
    }
}
