package ixvelio.puzzle;

import android.view.View;

/**
 * Each button holds its own index, passed to pager.setCurrentItem with true on click.
 */
class LevelClickListener implements View.OnClickListener {

	final MainActivity activity;

	final int index;

	LevelClickListener(MainActivity mainActivity, int which) {
		activity = mainActivity;
		index = which;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(index, true);
	}

}
