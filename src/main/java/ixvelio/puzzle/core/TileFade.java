package ixvelio.puzzle.core;

/** animation of drawing over single tile for mouse over effect */
class TileFade {
	final int tileIndex;
	/**
	 * startAlpha is the current alpha while drawing; alpha is the value the running fade began
	 * from.
	 */
	int alpha, startAlpha, targetAlpha;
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
		alpha = startAlpha;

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
		if (startAlpha == 0) {
			// A fade-out of a cell never shaded yet starts from the full 0x80 highlight.
			startAlpha = 0x80;
		}
		alpha = startAlpha;

		// alpha target this animation is working towards
		targetAlpha = 0;

		// delta-alpha per millisecond
		speed = -0.6f;

		// start time is needed to compute delta-alpha
		startTime = System.currentTimeMillis();

	}
}
