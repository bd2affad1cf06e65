/*
 * Shows the loaded puzzle image, hands the same bitmap to the puzzle view, and starts the timer.
 */
package ixvelio.puzzle;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class GameImageCallback implements LoadCallback {

	final GameActivity activity;

	final ImageView imageView;

	GameImageCallback(GameActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	// 图片加载完成后显示图片，并开始计时
	public void onImageLoaded(String url, Bitmap bitmap) {
		// On a failed load nothing is shown and the timer is never started.
		if (bitmap != null) {
			ImageView imageView = (ImageView) activity.findViewById(R.id.image);
			imageView.setImageBitmap(bitmap);
			this.imageView.setVisibility(View.VISIBLE);

			activity.puzzleView.setBitmap(bitmap);
			activity.timer.start();
		}
	}
}
