/*
 * Serializable per-image progress: one int per image of each type in two arrays, with the array
 * read for display chosen by the hard flag.
 */
package ixvelio.puzzle;

import java.io.Serializable;

public class GameState implements Serializable {

	public boolean hard;  // 难度级别
	public int[][] tileIds;
	public int[][] tileStates;
	public boolean hintsEnabled;
	public boolean timerVisible;

	/**
	 * 根据 原图分割尺寸，初始化 状态数组
	 * @return GameState
	 */
	public GameState init() {
		// Rows are sized from MainActivity.images, one row per type with one slot per image, and
		// every slot starts at 0.
		int length = MainActivity.images.length;
		tileIds = new int[length][];
		tileStates = new int[length][];
		for (int i=0; i<length; i++) {
			tileIds[i] = new int[MainActivity.images[i].length];
			tileStates[i] = new int[MainActivity.images[i].length];
		}
		return this;
	}

	/**
	 * 状态保存后，如果发现初始化原图分割尺寸修改，则立即初始化状态
	 */
	public boolean validateOrReset() {
		boolean resetRequired = false;
		// A change in the number of types, or in the image count of any type, discards all saved
		// progress through init; the return value tells whether that happened.
		if (tileIds.length != MainActivity.images.length) {
			resetRequired = true;
		} else {
			for (int i=0, length=tileIds.length; i<length; i++) {
				if (tileIds[i].length != MainActivity.images[i].length) {
					resetRequired = true;
					break;
				}
			}
		}
		if (resetRequired) {
			init();
		}
		return resetRequired;
	}
}
