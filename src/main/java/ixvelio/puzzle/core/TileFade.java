package ixvelio.puzzle.core;

/** animation of drawing over single tile for mouse over effect */
class TileFade {
	final int tileIndex;
	/**
	 * startAlpha is the value the running fade began from; onDraw keeps currentAlpha up to date.
	 */
	int startAlpha, currentAlpha, targetAlpha;
	float speed;
	long startTime;
	private final PuzzleMoveView parent;

	public TileFade(PuzzleMoveView parent, final int tileIndex) {
		super();

		this.parent = parent;
		this.tileIndex = tileIndex;
	}

	/** mouse over effect */
	public void fadeIn() {

		// current level of shading over original image
		startAlpha = currentAlpha;

		// alpha target this animation is working towards
		targetAlpha = 0x80;

		// delta-alpha per millisecond
		speed = 0.6f;

		// start time is needed to compute delta-alpha
		startTime = System.currentTimeMillis();

	}

	/** mouse out effect */
	public void fadeOut() {

		// current level of shading over original image
		if (currentAlpha == 0) {
			// A fade-out of a cell never shaded yet starts from the full 0x80 highlight.
			currentAlpha = 0x80;
		}
		startAlpha = currentAlpha;

		// alpha target this animation is working towards
		targetAlpha = 0;

		// delta-alpha per millisecond
		speed = -0.6f;

		// start time is needed to compute delta-alpha
		startTime = System.currentTimeMillis();

	}
}
