package ixvelio.puzzle.core;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>A change of tile position <em>by</em> drag and drop.</p>
 * <p>
 * <p>The tile that is dragged is cut out from its original position. New position is marked with a highlight.</p>
 */
public class PuzzleMoveView extends BasePuzzleView {

    // state variables for internal handling
    private static final int IDLE = 0;

    /**
     * IDLE accepts a new press, DRAGGING follows the finger, and SETTLING animates tiles and
     * ignores all touch until onDraw returns to IDLE.
     */
    private static final int DRAGGING = 1;

    private static final int SETTLING = 2;

    /** current state of the system to know what to do */
    private int state;

    /** position variables for drag and drop */
    private int fromIndex, toIndex;

    /**
     * Finger position at press; drag offsets are measured from it.
     */
    private float startX, startY;

    private float touchX, touchY;

    /**
     * Center of the pressed cell in view coordinates, padding included.
     */
    private float tileStartX, tileStartY;

    /**
     * Current center of the dragged tile, also in view coordinates.
     */
    private float dragX, dragY;

    /** used to animate mouse over effect */
    private List animations = new ArrayList();

    /** used to settle tiles after drag and drop */
    private List movingTiles = new ArrayList();

    /** handler to notify after finish */
    private Handler handler = new Handler();

    /** runnable that notifies the listener after a swap has been drawn */
    private Runnable settleRunnable = new MoveNotifier(this);

    /**
     * <p>Create PuzzleView.</p>
     *
     * @param context
     */
    public PuzzleMoveView(final Context context) {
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
    public PuzzleMoveView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // ignore, if solved or no image set
        if (solved || columns <= 0 || rows <= 0 || image == null) {
            // Returning false leaves the gesture unconsumed, so its further events do not arrive
            // here.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPress(event);
                break;

            case MotionEvent.ACTION_MOVE:
                onDrag(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                onRelease();
                break;
        }

        // Consuming ACTION_DOWN is what keeps the following MOVE and UP events coming.
        return true;
    }

    private void onPress(final MotionEvent event) {
        // don't interrupt when tiles are settling
        if (state == SETTLING) {
            return;
        }

        // reset state and remember where the touch started
        state = IDLE;
        startX = event.getX();
        startY = event.getY();
        // Touch equals start until the first move, so a plain tap measures zero movement in
        // onRelease.
        touchX = startX;
        touchY = startY;

        // coordinates where the view was touched
        float pressX = startX - getPaddingLeft();
        float pressY = startY - getPaddingTop();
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
                    int row = (int) (pressY / tileHeight);
                    int column = (int) (pressX / tileWidth);

                    // clamp to the last column and row
                    if (column >= columns) {
                        column = columns - 1;
                    }
                    if (row >= rows) {
                        row = rows - 1;
                    }

                    // midpoint of  tile is used for animation of dragging
                    float centerY = tileHeight * (row + 0.5f) + getPaddingTop();
                    // Example: tileHeight 100, row 1 and top padding 10 give a center of 160.
                    dragY = centerY;
                    tileStartY = centerY;
                    float centerX = (column + 0.5f) * tileWidth + getPaddingLeft();
                    dragX = centerX;
                    tileStartX = centerX;

                    // this is the position on the board
                    fromIndex = row * columns + column;
                    // toIndex equal to fromIndex means the drag has not left its starting cell.
                    toIndex = fromIndex;
    }

    private void onDrag(final MotionEvent event) {
        // don't interrupt when tiles are settling
        if (state == SETTLING) {
            return;
        }

        // change current
        state = DRAGGING;
        touchX = event.getX();
        touchY = event.getY();

        // change drag position
        dragX = touchX - startX + tileStartX;
        // The tile keeps its offset from the finger: a press at 130 in a cell centered at 150,
        // with the finger now at 190, gives dragX 210.
        dragY = touchY - startY + tileStartY;

        // coordinates of the dragged tile's center
        float pressX = dragX - getPaddingLeft();
        // The target cell is found from the dragged tile's center, not from the finger.
        float pressY = dragY - getPaddingTop();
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
                    int column = (int) (pressX / tileWidth);
                    int row = (int) (pressY / tileHeight);

                    // clamp to the last column and row
                    if (column >= columns) {
                        column = columns - 1;
                    }
                    if (row >= rows) {
                        row = rows - 1;
                    }

                    // new index of tile
                    int index = row * columns + column;

                    // don't do anything if still on same position
                    if (index != toIndex) {

                        // do not mark staring field
                        if (index != fromIndex) {
                            // Going from one marked cell to another fades the old highlight out
                            // and the new one in. Returning to the start cell only fades out.
                            if (toIndex != fromIndex) {
                                // umark old field and mark new
                                animateTile(toIndex, false);
                                animateTile(index, true);
                            } else {
                                // just mark new
                                animateTile(index, true);
                            }

                        } else {
                            // umark old field
                            animateTile(toIndex, false);
                        }
                    }

                    // store new position
                    toIndex = index;

                    // show drawn tiles and effects
                    invalidate();
    }

    /**
     * Reuses the fade already running for a cell, so reversing direction continues from its
     * current alpha instead of restarting.
     */
    private void animateTile(final int tileIndex, final boolean on) {
        TileFade fade = null;

        for (Iterator i = animations.iterator(); i.hasNext(); ) {
            TileFade check = (TileFade) i.next();
            if (check.tileIndex == tileIndex) {
                fade = check;
            }
        }

        if (fade == null) {
            fade = new TileFade(this, tileIndex);
            animations.add(fade);
        }

        if (on) {
            fade.fadeIn();
        } else {
            fade.fadeOut();
        }
    }

    /**
     * Three outcomes: swap with animation, slide back to the start cell, or return to idle after a
     * tap.
     */
    private void onRelease() {
        // don't interrupt when tiles are settling
        if (state == SETTLING) {
            return;
        }

        // if position has changed while dragging
        if (fromIndex != toIndex) {
            // this is required to calculate target position on the board
            int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            float tileWidth = viewWidth / (float) columns;
            float tileHeight = viewHeight / (float) rows;

            // target position
            int destinationColumn = toIndex % columns;
            int destinationRow = toIndex / columns;
            float destinationX = (destinationColumn + 0.5f) * tileWidth + getPaddingLeft();
            float destinationY = (destinationRow + 0.5f) * tileHeight + getPaddingTop();

            // define movements
            movingTiles.add(new TileAnimation(this, fromIndex, dragX, dragY, destinationX, destinationY));
            // First entry is the dragged tile moving to the target cell, second is the target tile
            // moving to the start center. onDraw relies on this order when it swaps.
            movingTiles.add(new TileAnimation(this, toIndex, destinationX, destinationY, tileStartX, tileStartY));

            // dragged tile may be on top of mouse effect tile now, so remove mouse effect to prevent double painting
            TileFade fade = null;
            // Cell toIndex is skipped while settling, so a fade left here would resume over the
            // swapped tile once settling ends.
            for (Iterator i = animations.iterator(); i.hasNext(); ) {
                TileFade check = (TileFade) i.next();
                if (check.tileIndex == toIndex) {
                    fade = check;
                }
            }
            if (fade != null) {
                animations.remove(fade);
            }

            // start moving to new position
            state = SETTLING;
            invalidate();
        } else if (Math.abs(touchX - startX) > 6.0f || Math.abs(touchY - startY) > 6.0f) {
            // just move back to origin position if the finger moved more than a few pixels since press
            movingTiles.add(new TileAnimation(this, fromIndex, dragX, dragY, tileStartX, tileStartY));
            // Only one animation is queued. onDraw swaps only when two are queued, so no move is
            // counted.
            state = SETTLING;
            invalidate();
        } else {
            // back to idle state
            state = IDLE;
            // Movement of up to 6 px counts as a tap. With no animation queued, the tile is drawn
            // in place again.
            invalidate();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // shift coordinate system as seperating lines and the image must begin at padding position
        canvas.translate(getPaddingLeft(), getPaddingTop());

        if (image != null) {
            if (this.columns > 0 && rows > 0) {

                // allow some padding
                int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                final int columnCount = this.columns;
                final int rowCount = rows;
                // Same layout as the click view: order[i] is the image segment shown in cell i.
                final int[] order = tileOrder;

                // base size of a tile on the canvas
                final int tileWidth = viewWidth / columnCount;
                final int tileHeight = viewHeight / rowCount;

                // sizes of the segments of the image
                final int imageTileWidth = image.getWidth() / columnCount;
                final int imageTileHeight = image.getHeight() / rowCount;

                // current time, used to advance all animations
                long timeStamp = System.currentTimeMillis();

                // draw all tiles defined by tileOrder
                for (int i = 0; i < order.length; ++i) {
                    // do not draw the dragged tiles
                    if (state == DRAGGING && i == fromIndex) {
                        // The dragged tile is drawn last, following the finger, so its cell is
                        // left empty.
                        continue;
                    }
                    // Both swapping tiles are drawn by their animations below.
                    if (state == SETTLING && (i == fromIndex || i == toIndex)) {
                        continue;
                    }

                    // draw part of image at position index
                    int index = order[i];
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
                    this.dstRect.set(dstX, dstY, dstX + tileWidth, dstY + tileHeight);

                    // draw the image segment into its tile
                    canvas.drawBitmap(this.image, srcRect, this.dstRect, null);

                    // find fade animation for this tile if any
                    TileFade fade = null;
                    // The search stops at the first match, and any removal happens after this
                    // loop, so the list is never changed while it is iterated.
                    for (Iterator j = animations.iterator(); j.hasNext(); ) {
                        TileFade check = (TileFade) j.next();
                        if (check.tileIndex == i) {
                            fade = check;
                            break;
                        }
                    }

                    if (fade != null) {
                        // draw white shade over tiles with an animated alpha value
                        fade.currentAlpha = fade.startAlpha + (int) (fade.speed * (timeStamp - fade.startTime));

                        // target of animation and its direction is used for checking if the animation is finished
                        boolean draw = true;
                        // Example: a fade-in from 0 gives
                        // 0.6 * 100 = 60 after 100 ms, and reaching 0x80 takes about 213 ms.
                        if (fade.speed > 0) {
                            // fading in
                            if (fade.currentAlpha > fade.targetAlpha) {
                                // finished
                                fade.currentAlpha = fade.targetAlpha;
                                // Clamped to 0x80 and drawn once more. After removal, the fixed
                                // 0x80FFFFFF highlight below shows the same shade while dragging.
                                animations.remove(fade);
                                invalidate();
                            }
                        } else {
                            // fading out
                            if (fade.currentAlpha <= fade.targetAlpha) {
                                // finished
                                draw = false;
                                // A finished fade-out draws nothing, leaving the plain tile.
                                animations.remove(fade);
                                invalidate();
                            }
                        }

                        if (draw) {
                            // Shifting currentAlpha into the top byte sets the alpha of white, e.g.
                            // 0x80 gives 0x80FFFFFF.
                            highlightPaint.setColor(0xFFFFFF + (fade.currentAlpha << 24));
                            canvas.drawRect(dstRect, highlightPaint);
                        }
                    } else {
                        if (state == DRAGGING) {
                            if (i == toIndex) {
                                // Steady highlight of the target cell once its fade-in is gone.
                                highlightPaint.setColor(0x80FFFFFF);
                                canvas.drawRect(dstRect, highlightPaint);
                            }
                        }
                    }
                }

                // draw horizontal and vertical puzzle lines
                for (int x = 0; x <= columnCount; ++x) {
                    int lineX = x * tileWidth;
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

                // draw dragged tile
                if (state == DRAGGING) {

                    // model to image positions
                    int index = order[fromIndex];
                    // Drawn after the grid lines so the dragged tile covers them.
                    int imageColumn = index % columnCount;
                    int imageRow = index / columnCount;

                    // define source rectangle in image
                    int srcX = imageColumn * imageTileWidth;
                    int srcY = imageRow * imageTileHeight;
                    srcRect.set(srcX, srcY, srcX + imageTileWidth, srcY + imageTileHeight);

                    // dst rectangle around mouse position
                    int dstX = (int) (dragX - getPaddingLeft() - tileWidth * 0.5f);
                    int dstY = (int) (dragY - getPaddingTop() - tileHeight * 0.5f);
                    this.dstRect.set(dstX, dstY, dstX + tileWidth, dstY + tileHeight);
                    canvas.drawBitmap(this.image, srcRect, this.dstRect, null);
                } else if (state == SETTLING) {
                    // Becomes false if any tile has not reached its target in this frame.
                    boolean finished = true;

                    for (Iterator i = movingTiles.iterator(); i.hasNext(); ) {
                        TileAnimation anim = (TileAnimation) i.next();

                        // compute new position, if not yet done
                        if (!anim.finished) {
                            // update position
                            anim.curX = anim.startX + anim.velocityX * (timeStamp - anim.startTime);

                            // track if position is target before finished
                            boolean xtarget = false;

                            // check finished has already occurred or not
                            if (anim.velocityX > 0.0f) {
                                // Each axis is clamped to its target. A zero velocity takes the
                                // else branch and counts as arrived at once.
                                if (anim.curX >= anim.targetX) {
                                    anim.curX = anim.targetX;
                                    xtarget = true;
                                }
                            } else {
                                if (anim.curX <= anim.targetX) {
                                    anim.curX = anim.targetX;
                                    xtarget = true;
                                }
                            }

                            // update y position
                            anim.curY = anim.startY + anim.velocityY * (timeStamp - anim.startTime);

                            // track if position is target before finished
                            boolean ytarget = false;

                            // check finished has already occurred or not
                            if (anim.velocityY > 0.0f) {
                                if (anim.curY >= anim.targetY) {
                                    anim.curY = anim.targetY;
                                    ytarget = true;
                                }
                            } else {
                                if (anim.curY <= anim.targetY) {
                                    anim.curY = anim.targetY;
                                    ytarget = true;
                                }
                            }

                            // check if finished
                            if (xtarget && ytarget) {
                                // Finished tiles are still drawn at their target until all of them
                                // are done.
                                anim.finished = true;
                            }
                        }

                        // model to image positions
                        int index = order[anim.tileIndex];
                        int imageColumn = index % columnCount;
                        int imageRow = index / columnCount;

                        // define source rectangle in image
                        int srcX = imageColumn * imageTileWidth;
                        int srcY = imageRow * imageTileHeight;
                        srcRect.set(srcX, srcY, srcX + imageTileWidth, srcY + imageTileHeight);

                        // dst rectangle around the animated position
                        int dstX = (int) (anim.curX - getPaddingLeft() - tileWidth * 0.5f);
                        int dstY = (int) (anim.curY - getPaddingTop() - tileHeight * 0.5f);
                        this.dstRect.set(dstX, dstY, dstX + tileWidth, dstY + tileHeight);
                        canvas.drawBitmap(this.image, srcRect, this.dstRect, null);

                        // check if all animations have finished
                        if (!anim.finished) {
                            finished = false;
                        }
                    }

                    // all tiles have finished moving, switch to idle mode to accept other events
                    if (finished) {
                        // update moved
                        if (movingTiles.size() == 2) {
                            // ask animations for tiles
                            int topIndex = ((TileAnimation) movingTiles.get(0)).tileIndex;
                            // Index 0 is fromIndex and index 1 is toIndex, as queued in onRelease.
                            // A single slide-back never swaps.
                            int bottomIndex = ((TileAnimation) movingTiles.get(1)).tileIndex;

                            // switch
                            int temp = order[topIndex];
                            // tileOrder changes only here, after both tiles have arrived, so
                            // checkSolved sees the board as drawn.
                            order[topIndex] = order[bottomIndex];
                            order[bottomIndex] = temp;

                            // movement completed
                            moveCount++;

                            // notify the listener later via the handler
                            handler.post(settleRunnable);
                        }

                        // finished moving
                        state = IDLE;

                        // delete animations
                        movingTiles.clear();
                        // One more redraw shows the swapped tiles in their cells now that both are
                        // drawn by the loop above.
                        invalidate();
                    }
                }

                // keep redrawing while animations are running
                if (animations.size() > 0 || movingTiles.size() > 0) {
                    // Each frame requests the next while fades or moves are pending. Positions
                    // follow elapsed time, not frame count.
                    invalidate();
                }
            }
        }

        // shift back coordinate system
        canvas.translate(-getPaddingLeft(), -getPaddingTop());
    }

}
