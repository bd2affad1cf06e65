/*
 * Runs after a drag-and-drop swap. It reports the move count to any listener and then checks
 * whether the puzzle is solved.
 */
package ixvelio.puzzle.core;

class MoveNotifier implements Runnable {

    private final PuzzleMoveView parent;

    MoveNotifier(PuzzleMoveView parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        // notify
        if (parent.listener != null) {
            parent.listener.onMoved(parent.moveCount);
        }

        // check finish
        parent.checkSolved();
    }

}
