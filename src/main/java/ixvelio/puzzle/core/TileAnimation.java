package ixvelio.puzzle.core;

/** holds positions of tiles when in animation */
class TileAnimation {
	int tileIndex;
	boolean finished;
	float curX, curY;
	float startX, startY;
	float targetX, targetY;
	float velocityX, velocityY;
	/**
	 * One start time for both axes; onDraw derives the position from time elapsed since it.
	 */
	long startTime;
	private final PuzzleMoveView parent;

	public TileAnimation(PuzzleMoveView parent, int tileIndex, float startX,
			float startY, float targetX, float targetY) {
		super();
		this.parent = parent;
		this.tileIndex = tileIndex;
		this.curX = startX;
		this.startX = startX;
		this.curY = startY;
		this.startY = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		// Example: 300 px apart gives 1.5 px per ms. Equal start and target give 0 and finish on
		// the first frame.
		this.startTime = System.currentTimeMillis();

		// velocity in pixels per millisecond, so that the move takes 200 ms
		velocityX = (targetX - startX) / 200.0f;
		// velocity in pixels per millisecond, so that the move takes 200 ms
		velocityY = (targetY - startY) / 200.0f;
	}
}
