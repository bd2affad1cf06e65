/*
 * Sits in the core package so it can read BasePuzzleView's package-visible tileOrder, columns and
 * rows. order hands back the view's own array, so callers see swaps as they happen. touch turns a
 * cell number into the centre of that cell and dispatches one motion event. drag sends down, move
 * and up, then settles.
 */
package ixvelio.puzzle.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: reads a puzzle view's board and touches its cells as a finger would. */
public class PuzzleTouch {

    public static int[] order(BasePuzzleView view) {
        return view.tileOrder;
    }

    public static void touch(BasePuzzleView view, int action, int cell) {
        // For cell 4 of a 3×3 board measured at 90×90 px: column 1 and row 1, so x = 1.5 × 30 = 45
        // and y = 45.
        float x = (cell % view.columns + 0.5f) * view.getMeasuredWidth() / view.columns;
        float y = (cell / view.columns + 0.5f) * view.getMeasuredHeight() / view.rows;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the tile of one cell onto another and lets the tiles settle. */
    public static void drag(PuzzleMoveView view, int from, int to) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, from);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
        settle(view);
    }

    /** Tiles move for 200 ms of wall-clock time, then a frame ends the move. */
    public static void settle(View view) throws InterruptedException {
        Thread.sleep(250);
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
