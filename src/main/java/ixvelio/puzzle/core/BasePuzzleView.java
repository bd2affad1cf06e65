package ixvelio.puzzle.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shared state for both puzzle views. tileOrder[i] names the image segment shown in board cell i,
 * and the puzzle is solved when every entry equals its index.
 */
public class BasePuzzleView extends View {

    /** image used to create the puzzle for */
    protected Bitmap image;

    /** defines permutation of figures in original image */
    protected int[] tileOrder;

    /** number of columns and rows for seperation of the image respectively */
    protected int columns, rows;

    /** counter for the number of movements */
    protected int moveCount;

    /** true if puzzel has been solved correctly, false otherwise */
    protected boolean solved;

    /** listener to notify about movement or solution */
    protected PuzzleListener listener;

    /** used to compute source tile of the image for drawing */
    protected Rect srcRect = new Rect();

    /** used to compute destination tile on the canvas */
    protected Rect dstRect = new Rect();

    /** used for the dark seperating lines */
    protected Paint darkLinePaint = new Paint();

    /** used for the light seperating lines */
    protected Paint lightLinePaint = new Paint();

    /** used to highlight selected tile */
    protected Paint highlightPaint = new Paint();

    /** used to make a border around the selected tile */
    protected Paint borderPaint = new Paint();

    /**
     * <p>Create PuzzleView.</p>
     *
     * @param context
     */
    public BasePuzzleView(final Context context) {
        super(context);
    }

    /**
     * <p>Create PuzzleView.</p>
     * <p>
     * <p>Allows subclasses to use attrs.xml</p>
     *
     * @param context
     * @param attrs
     */
    public BasePuzzleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // line separators (need at least two for contrast)
        darkLinePaint.setColor(0xFF141414);
        lightLinePaint.setColor(0xFFEDEDEE);
    }

    /**
     * Creates columns * rows entries, so with no grid yet the order is empty. A shuffle may
     * already be in order, yet solved stays false until checkSolved runs.
     */
    public void reset() {

        // make new puzzle and reset move counter
        tileOrder = PermutationUtil.createShuffled(columns * rows);
        moveCount = 0;
        solved = false;

        // update listener
        if (listener != null) {
            listener.onMoved(0);
        }
    }

    /**
     * <p>Set image.</p>
     *
     * @param image
     */
    public void setBitmap(final Bitmap image) {
        this.image = image;

        // after image became available
        reset();

        // demand measuring to determine new size for correct shape
        requestLayout();
    }

    /**
     * <p>Set number of columns and rows.</p>
     *
     * @param columns number of columns to split into
     * @param rows    number of rows to split into
     */
    public void setGrid(final int columns, final int rows) {
        // Only a redraw is requested, since the measured size depends on the image, not on the
        // grid.
        this.columns = columns;
        this.rows = rows;

        // after grid became available
        reset();

        // redraw
        invalidate();
    }

    /**
     * <p>Track progress of the puzzle.</p>
     *
     * @param listener
     */
    public void setOnPuzzleCompletedListener(final PuzzleListener listener) {
        // null is ignored, so an existing listener cannot be cleared here.
        if (listener != null) {
            this.listener = listener;

            // notify listener about current state, if not done elsewhere
            if (solved) {
                // A newly set listener gets the current state at once.
                listener.onSolved();
            } else {
                listener.onMoved(moveCount);
            }
        }
    }

    /**
     * <p>Check if solved and notify.</p>
     */
    protected void checkSolved() {

        // check if solved correctly
        boolean solved = true;
        // Only ever sets solved to true; reset clears it. An empty tileOrder counts as solved.
        final int[] order = tileOrder;
        for (int i = 0; i < order.length; ++i) {
            if (i != order[i]) {
                solved = false;
            }
        }
        if (solved) {
            this.solved = true;

            // notify listener, if set
            if (listener != null) {
                listener.onSolved();
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // new height to determine shape of image
        int translateX = getPaddingLeft() + getPaddingRight();
        int translateY = getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec) - translateX;
        int height = MeasureSpec.getSize(heightMeasureSpec) - translateY;

        // keep the aspect ratio of the image; without an image the content height is 0
        int scaledHeight = 0;
        // Example: 400 px content width and an 800x600 image give scaledHeight 300. If only 250 px
        // are available, width becomes 800 * 250 / 600 = 333.
        if (image != null && (scaledHeight = image.getHeight() * width / image.getWidth()) > height) {
            width = image.getWidth() * height / image.getHeight();
        } else {
            height = scaledHeight;
        }

        setMeasuredDimension(width + translateX, height + translateY);
    }
}
