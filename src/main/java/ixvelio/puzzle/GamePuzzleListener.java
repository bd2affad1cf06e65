/*
 * Relays board events to GameActivity. Each move count overwrites its moves field, and a solve
 * freezes the timer before the result step is posted through the timer's handler.
 */
package ixvelio.puzzle;

import ixvelio.puzzle.core.PuzzleListener;

class GamePuzzleListener implements PuzzleListener {

    final GameActivity activity;

    GamePuzzleListener(GameActivity gameActivity) {
        activity = gameActivity;
    }

    @Override
    public void onSolved() {
        // 停止计时，在主线程显示结果
        activity.timer.stop();
        activity.timer.post(new ShowResultRunnable(activity));
    }

    @Override
    public void onMoved(int count) {
        activity.moves = count;
    }
}
