package ixvelio.puzzle.core;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>A change of tile position <em>by</em> clicking.</p>
 * <p>
 * <p>First click selects a tile, which is highlighted, second click swaps the
 * two tiles.</p>
 */
public class PuzzleClickView extends BasePuzzleView {

    /**
     * Board cell of the first click, or -1 while nothing is selected.
     */
    private int selectedIndex = -1;

    private boolean vibrationEnabled = true;

    /** new instance */
    public PuzzleClickView(Context context, AttributeSet attrs) {
            super(context, attrs);

            // used to highlight selected tile
            highlightPaint.setColor(0x66000000);
            borderPaint.setColor(0xFFFF0000);
    }

    /** new instance */
    public PuzzleClickView(Context context) {
            this(context, null);
    }

    /**
     * <p>Set vibration.</p>
     * <p>
     * <p>Set true for vibration on click.</p>
     *
     * @param vibrationEnabled
     */
    public void setVibrationEnabled(final boolean vibrationEnabled) {
            this.vibrationEnabled = vibrationEnabled;
    }

    /** A new puzzle starts with nothing selected. */
    @Override
    public void reset() {
            super.reset();
            selectedIndex = -1;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
            switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                            // Vibrates on every press, even one ignored below once the puzzle is
                            // solved. Needs the VIBRATE permission.
                            if (vibrationEnabled) {
                            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100L);
                    }

                    // ignore click after finish or when no grid set
                    if (solved || columns <= 0 || rows <= 0) {
                            break;
                    }

                    // coordinates where the view was touched
                    float pressX = event.getX() - getPaddingLeft();
                    float pressY = event.getY() - getPaddingTop();
                            // Touches in the left or top padding count as the first column or row.
                            if (pressX < 0.0f) {
                        pressX = 0.0f;
                    }
                    if (pressY < 0.0f) {
                        pressY = 0.0f;
                    }

                    // sizes of the tiles on the board
                    int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                    int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                    float tileWidth = viewWidth / (float) columns;
                    float tileHeight = viewHeight / (float) rows;
                            // Example: content width 300 and 3 columns give tileWidth 100; pressX
                            // 300 yields column 3, clamped below to 2.
                            int column = (int) (pressX / tileWidth);
                            int row = (int) (pressY / tileHeight);

                            // clamp to the last column and row
                            if (column >= columns) {
                        column = columns - 1;
                    }
                            if (row >= rows) {
                        row = rows - 1;
                    }

                    // this is the position on the board
                    int index = row * columns + column;

                    // before first click (selectedIndex is -1) just store index for further operation
                    if (selectedIndex != -1) {
                            // move tiles
                            if (index != selectedIndex) {
                            // tileOrder[i] is the image segment shown in cell i, so swapping
                            // entries swaps the two displayed tiles. Index example: row 1, column
                            // 2, 3 columns gives 5.
                            int selectedTile = tileOrder[selectedIndex];
                            tileOrder[selectedIndex] = tileOrder[index];
                            tileOrder[index] = selectedTile;
                            moveCount++;

                            // notify listeners, if set
                            if (listener != null) {
                                listener.onMoved(moveCount);
                            }

                            // check if image is solved
                            checkSolved();
                        }
                            // A second click on the selected cell only clears the selection, and
                            // no move is counted.
                            selectedIndex = -1;
                    } else {
                            selectedIndex = index;
                    }

                            // repaint board
                            invalidate();
                    break;
                    default:
                    break;
            }
            // Only ACTION_DOWN is handled, so selection does not depend on what super returns.
            return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);

            // shift coordinate system as seperating lines and the image must begin at padding position
            canvas.translate(getPaddingLeft(), getPaddingTop());

            if (image != null && columns > 0 && rows > 0) {
            // allow some padding
            int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            final int columnCount = columns;
            final int rowCount = rows;
            final int[] order = tileOrder;

            // base size of a tile on the canvas
            final int tileWidth = viewWidth / columnCount;
            final int tileHeight = viewHeight / rowCount;

            // sizes of the segments of the image
            final int imageTileWidth = image.getWidth() / columnCount;
            final int imageTileHeight = image.getHeight() / rowCount;

            // draw all tiles defined by tileOrder
            for (int i = 0; i < order.length; ++i) {

                // draw part of image at position of index
                int index = order[i];
                // Segment number to its row and column in the unshuffled image.
                int imageColumn = index % columnCount;
                int imageRow = index / columnCount;

                // define source rectangle in image
                int srcX = imageColumn * imageTileWidth;
                int srcY = imageRow * imageTileHeight;
                srcRect.set(srcX, srcY, srcX + imageTileWidth, srcY + imageTileHeight);

                // define destination rectangle on canvas
                int dstColumn = i % columnCount;
                int dstRow = i / columnCount;
                int dstX = dstColumn * tileWidth;
                int dstY = dstRow * tileHeight;
                dstRect.set(dstX, dstY, dstX + tileWidth, dstY + tileHeight);

                // draw the image segment into its tile
                canvas.drawBitmap(image, srcRect, dstRect, null);
            }

            // draw horizontal and vertical puzzle lines
            for (int x = 0; x <= columnCount; ++x) {
                int lineX = x * tileWidth;
                // The last line would fall exactly on the content edge, so it moves one pixel
                // inward.
                if (x == columnCount) {
                    // prevent clipping of line
                    --lineX;
                }
                canvas.drawLine(lineX, 0.0f, lineX, viewHeight, darkLinePaint);
                canvas.drawLine(lineX + 1, 0.0f, lineX + 1, viewHeight, lightLinePaint);
            }
            for (int y = 0; y <= rowCount; ++y) {
                int lineY = y * tileHeight;
                if (y == rowCount) {
                    // prevent clipping of line
                    --lineY;
                }
                canvas.drawLine(0.0f, lineY, viewWidth, lineY, darkLinePaint);
                canvas.drawLine(0.0f, lineY + 1, viewWidth, lineY + 1, lightLinePaint);
            }

            // draw selected tile with a red border if a tile is selected
            if (selectedIndex < rowCount * columnCount && selectedIndex >= 0) {

                // compute rectangle of selected tile on canvas
                int selectedTileX = (selectedIndex % columnCount) * tileWidth;
                // The range check keeps the selection from being drawn outside the board; reset
                // clears it whenever the grid changes.
                int selectedTileY = (selectedIndex / columnCount) * tileHeight;

                // shade rectangle and draw a two pixel border
                canvas.drawRect(selectedTileX, selectedTileY, selectedTileX + tileWidth, selectedTileY + tileHeight, highlightPaint);
                // Each edge is two adjacent one-pixel lines, giving a two-pixel border inside the
                // tile.
                canvas.drawLine(selectedTileX + 1, selectedTileY + 1, selectedTileX + tileWidth - 1, selectedTileY + 1, borderPaint);
                canvas.drawLine(selectedTileX + 1, selectedTileY + 2, selectedTileX + tileWidth - 1, selectedTileY + 2, borderPaint);

                canvas.drawLine(selectedTileX + 1, selectedTileY + 1, selectedTileX + 1, selectedTileY + tileHeight - 1, borderPaint);
                canvas.drawLine(selectedTileX + 2, selectedTileY + 1, selectedTileX + 2, selectedTileY + tileHeight - 1, borderPaint);

                canvas.drawLine(selectedTileX + 1, selectedTileY + tileHeight - 1, selectedTileX + tileWidth - 1, selectedTileY + tileHeight - 1,
                        borderPaint);
                canvas.drawLine(selectedTileX + 1, selectedTileY + tileHeight, selectedTileX + tileWidth - 1, selectedTileY + tileHeight, borderPaint);

                canvas.drawLine(selectedTileX + tileWidth - 1, selectedTileY + 1, selectedTileX + tileWidth - 1, selectedTileY + tileHeight - 1,
                        borderPaint);
                canvas.drawLine(selectedTileX + tileWidth, selectedTileY + 1, selectedTileX + tileWidth, selectedTileY + tileHeight - 1, borderPaint);
            }
        }

            // shift back coordinate system
            canvas.translate(-getPaddingLeft(), -getPaddingTop());
    }

}
