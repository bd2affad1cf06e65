package ixvelio.puzzle;

import android.support.v4.view.cv;

class PageChangeListener implements cv {

    final MainActivity activity;

    PageChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Passes position to MainActivity.onPageChanged; the other two methods do nothing.
     */
    @Override
    public void a(int position) {
        activity.onPageChanged(position);
    }

    @Override
    public void b(int state) {
    }

}
