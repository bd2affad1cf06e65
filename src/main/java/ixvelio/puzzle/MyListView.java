/*
 * Each page keeps its group's pictures, its group number and a cell side of a third of the screen
 * width, for example 360 px on a 1080 px screen, for ThumbnailAdapter to read.
 */
package ixvelio.puzzle;

import android.view.LayoutInflater;
import android.widget.ListView;

/**
 * One page of the main screen: the thumbnails of one group of MainActivity.images, three a row.
 */
class MyListView extends ListView {

    final String[] images;

    final int type;

    final int itemSize;

    final LayoutInflater inflater;

    MyListView(MainActivity activity, int type) {
        super(activity);
        this.type = type;
        images = MainActivity.images[type];
        itemSize = activity.getResources().getDisplayMetrics().widthPixels / 3;
        inflater = activity.getLayoutInflater();
        setAdapter(new ThumbnailAdapter(this));
    }
}
