/*
 * Feeds the thumbnail list three images per row, loading each one through the shared ImageLoader
 * and marking images whose progress value is 3 with a star. Every image opens the game through
 * ItemClickListener. Progress comes from the GameState stored in DiskCache under "data", which
 * must exist before the list is drawn.
 */
package ixvelio.puzzle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class ThumbnailAdapter extends BaseAdapter {

    final MyListView listView;
    ThumbnailAdapter(MyListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // Integer division drops a final partial row: 10 images give 3 rows, and the 10th image is
        // never shown.
        return listView.images.length / 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 重用
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given; recycled rows are rebound
            // below with new images, listeners and stars.
            convertView = listView.inflater.inflate(R.layout.list_item, null); // 需要inflate出来一个convertview
            View[] views = new View[3];
            views[0] = convertView.findViewById(R.id.left);
            views[1] = convertView.findViewById(R.id.mid);
            views[2] = convertView.findViewById(R.id.right);
            convertView.setTag(views);
        }

        // 获得 状态数组
        GameState state = (GameState) DiskCache.get("data");
        // Hard mode reads tileStates, and normal mode reads tileIds, each indexed by this list's
        // type.
        int[] states = (state.hard ? state.tileStates : state.tileIds)[listView.type];

        View v = convertView.findViewById(R.id.left);
        // 在网格中 显示每一张 图片 left（style 5：剪裁成正方形 + 圆角）
        MyApplication.getImageLoader().display(((ViewGroup) v).getChildAt(0), listView.images[position * 3],
                listView.itemSize, listView.itemSize, 5,
                R.drawable.transparent);
        // Row position p shows images 3p, 3p+1 and 3p+2; for example, row 2 covers indices 6 to 8.
        this.bindClickListener(v, position * 3);
        this.bindStar(v, states[position * 3]);

        // Mid
        v = convertView.findViewById(R.id.mid);
        MyApplication.getImageLoader().display(((ViewGroup) v).getChildAt(0), listView.images[position * 3 + 1],
                listView.itemSize, listView.itemSize, 5,
                R.drawable.transparent);
        this.bindClickListener(v, position * 3 + 1);
        this.bindStar(v, states[position * 3 + 1]);

        // Right
        v = convertView.findViewById(R.id.right);
        MyApplication.getImageLoader().display(((ViewGroup) v).getChildAt(0), listView.images[position * 3 + 2],
                listView.itemSize, listView.itemSize, 5,
                R.drawable.transparent);
        this.bindClickListener(v, position * 3 + 2);
        this.bindStar(v, states[position * 3 + 2]);

        return convertView;
    }

    private void bindClickListener(View v, int index) {
        // A new listener is attached on each bind, so a recycled cell always opens its current
        // image.
        v.setOnClickListener(new ItemClickListener(this, index));
    }

    private void bindStar(View v, int state) {
        // Child 0 of each cell holds the thumbnail and child 1 holds the star.
        ImageView imageView = (ImageView) ((ViewGroup) v).getChildAt(1);
        if (state == 3) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.img_star);
        }else{
            // INVISIBLE keeps the star's space in the layout, so cells stay aligned.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

}
