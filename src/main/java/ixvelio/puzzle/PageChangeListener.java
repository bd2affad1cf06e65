/*
 * Forwards page selection to the activity and ignores scroll events.
 */
package ixvelio.puzzle;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    PageChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
