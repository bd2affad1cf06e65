package ixvelio.puzzle.core;

/**
 * onMoved also reports 0 on reset, and the current count when a listener is set.
 */
public interface PuzzleListener {

    /**
     * <p>The puzzle has been solved.</p>
     */
    void onSolved();

    /**
     * <p>The puzzle has been moved.</p>
     * <p>
     * <p>Moving is a tile swap, or a click, or a drag and drop set.</p>
     *
     * @param count number of movements
     */
    void onMoved(int count);

}
