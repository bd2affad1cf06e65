/*
 * Receives the result of an asynchronous image load.
 */
package ixvelio.puzzle;

import android.graphics.Bitmap;

public interface LoadCallback {
	/**
	 * bitmap is null when the load failed.
	 */
	public void onImageLoaded(String src, Bitmap bitmap);
}
