/*
 * Drives GameActivity under Robolectric through whole games. open launches it with an intent and
 * waits for the loader to deliver the picture. tick advances the main looper clock, which runs the
 * timer. PuzzleTouch reads and drags the board. Several tests run ShowResultRunnable directly with
 * chosen moves, seconds and index, then inspect the latest dialog and the stars stored in
 * GameState.
 */
package ixvelio.puzzle;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixvelio.puzzle.core.PuzzleTouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity open(int type, int index) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("type", type).putExtra("index", index);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        awaitPicture(activity, MainActivity.images[type][index]);
        return activity;
    }

    /** Waits until the picture shows and the board is laid out for it. */
    private static void awaitPicture(GameActivity activity, String src) throws InterruptedException {
        ImageView image = (ImageView) activity.findViewById(R.id.image);
        Bitmap picture = null;
        // The picture arrives only after real time passes, so each of up to 500 rounds both sleeps
        // 10 ms and idles the main looper, where the callback lands.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Same source, screen size and style 0 that startGame requested, so this is the very
            // bitmap the activity should be showing.
            picture = MyApplication.getImageLoader().getCachedBitmap(src,
                    activity.getResources().getDisplayMetrics().widthPixels,
                    activity.getResources().getDisplayMetrics().heightPixels, 0);
            if (picture != null && image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap() == picture) {
                break;
            }
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, image.getVisibility());
        assertSame(picture, ((BitmapDrawable) image.getDrawable()).getBitmap());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static String time(GameActivity activity) {
        return ((TextView) activity.findViewById(R.id.time)).getText().toString();
    }

    private static GameState state() {
        return (GameState) DiskCache.get("data");
    }

    /** The number of red stars that the open dialog shows. */
    private static int redStars(Dialog dialog) {
        int red = 0;
        for (int id : new int[]{R.id.image_left, R.id.image_middle, R.id.image_right}) {
            if (shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId()
                    == R.drawable.icon_star_red) {
                red++;
            }
        }
        return red;
    }

    @Test
    public void openingLoadsThePictureIntoTheBoardAndStartsTheTimer() throws InterruptedException {
        GameActivity activity = open(0, 2);
        // Nine tiles means a 3×3 board, the size startGame picks when the stored state is not
        // hard.
        assertEquals(9, PuzzleTouch.order(activity.puzzleView).length);
        assertEquals(activity.puzzleView.getWidth(), activity.puzzleView.getHeight());
        assertEquals(View.GONE, activity.findViewById(R.id.img_result).getVisibility());

        assertEquals("0 s", time(activity));
        tick(2);
        assertEquals("2 s", time(activity));
    }

    @Test
    public void hardModePlaysOnAFourByFourBoard() throws InterruptedException {
        GameState state = state();
        // The difficulty is stored before opening, because startGame reads it when it sizes the
        // grid.
        state.hard = true;
        DiskCache.put("data", state);
        assertEquals(16, PuzzleTouch.order(open(0, 0).puzzleView).length);
    }

    @Test
    public void dragAndDropSwapsTilesAndCountsAMove() throws InterruptedException {
        GameActivity activity = open(0, 0);
        // order is the view's own array rather than a copy, so it already shows the swap after the
        // drag.
        int[] order = PuzzleTouch.order(activity.puzzleView);
        int first = order[0];
        int second = order[4];

        PuzzleTouch.drag(activity.puzzleView, 0, 4);
        assertEquals(second, order[0]);
        assertEquals(first, order[4]);
        assertEquals(1, activity.moves);
    }

    @Test
    public void solvingRatesStoresAndShowsThePicture() throws InterruptedException {
        GameActivity activity = open(1, 3);
        int[] order = PuzzleTouch.order(activity.puzzleView);
        for (int cell = 0; cell < order.length; cell++) {
            // A selection sort by drags: for each cell that lacks its own tile, it finds that tile
            // further on and drags it home. For example, {2,0,1,…} takes drag 1→0, giving
            // {0,2,1,…}, then drag 2→1. The last drag solves the board and sets off the result
            // path.
            for (int from = cell + 1; order[cell] != cell; from++) {
                if (order[from] == cell) {
                    PuzzleTouch.drag(activity.puzzleView, from, cell);
                }
            }
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // At most eight drags within a few looper seconds falls inside the three-star cases below,
        // and normal mode stores the rating in tileIds.
        assertEquals(3, redStars(dialog));
        assertEquals(3, state().tileIds[1][3]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_result).getVisibility());

        String time = time(activity);
        tick(2);
        assertEquals("the timer stopped", time, time(activity));
    }

    @Test
    public void ratingFollowsMovesSecondsAndDifficultyAndKeepsTheBest() throws InterruptedException {
        GameActivity activity = open(0, 0);
        // hard, moves, seconds, index, stars shown, stars kept
        int[][] cases = {
                {0, 15, 15, 0, 3, 3}, {0, 20, 18, 1, 2, 2}, {0, 26, 1, 2, 1, 1}, {0, 1, 26, 3, 1, 1},
                {1, 25, 30, 0, 3, 3}, {1, 45, 50, 1, 2, 2}, {1, 46, 1, 2, 1, 1}, {1, 30, 30, 0, 2, 3},
        };
        for (int[] c : cases) {
            GameState state = state();
            state.hard = c[0] == 1;
            DiskCache.put("data", state);
            activity.moves = c[1];
            // Setting seconds directly lets the rating read it without waiting on the clock.
            activity.timer.seconds = c[2];
            activity.index = c[3];

            new ShowResultRunnable(activity).run();
            assertEquals(c[4], redStars(ShadowDialog.getLatestDialog()));
            assertEquals(c[5], (c[0] == 1 ? state().tileStates : state().tileIds)[0][c[3]]);
        }
        assertEquals("the other difficulty's row is untouched", 0, state().tileIds[0][4]);
    }

    @Test
    public void goOnStartsTheNextPictureUntilTheGroupEnds() throws InterruptedException {
        // Index 4 is the second-to-last of group 0's six pictures, so one Go on reaches index 5
        // and a second one meets the end of the group.
        GameActivity activity = open(0, 4);
        activity.moves = 7;
        new ShowResultRunnable(activity).run();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, activity.index);
        assertEquals(0, activity.moves);
        assertEquals(View.GONE, activity.findViewById(R.id.img_result).getVisibility());
        awaitPicture(activity, MainActivity.images[0][5]);
        assertNull(ShadowToast.getLatestToast());

        new ShowResultRunnable(activity).run();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // At index 5 there is no next picture, so Go on shows the last_img toast.
        assertEquals(activity.getString(R.string.last_img), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelOnlyClosesTheDialog() throws InterruptedException {
        GameActivity activity = open(0, 1);
        new ShowResultRunnable(activity).run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, activity.index);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }
}
