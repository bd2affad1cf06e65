/*
 * Opens the game screen for a tapped thumbnail after logging an analytics event.
 */
package ixvelio.puzzle;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ItemClickListener implements View.OnClickListener {

    final ThumbnailAdapter owner;
    final int index;

    ItemClickListener(ThumbnailAdapter thumbnailAdapter, int position) {
        owner = thumbnailAdapter;
        index = position;
    }

    // 启动新的activity，并传递参数过去
    @Override
    public void onClick(View v) {
        // With type 2 and index 5 the event label is "type 2 - index 5".
        MobclickAgent.onEvent(owner.listView.getContext(), "img",
                "type " + owner.listView.type + " - index " + index);

        Intent intent = new Intent(owner.listView.getContext(), GameActivity.class);
        // GameActivity receives the image type and the image's index within that type's list.
        intent.putExtra("type", owner.listView.type);
        intent.putExtra("index", index);
        owner.listView.getContext().startActivity(intent);
    }

}
