/*
 * Builds the start screen from images: one level button and one MyListView page of thumbnails per
 * group, a pager that shows the pages, and a difficulty switch. Button clicks, page changes and
 * the switch go to LevelClickListener, PageChangeListener and HardModeListener, which call back
 * into onPageChanged and refreshLists. Stars are read from the saved GameState, so refreshLists
 * runs on every resume to show what a finished game stored.
 */
package ixvelio.puzzle;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends StatsActivity {

    // 每一行是一关的图片（assets 中的路径），每关的数量是 3 的倍数
    static String[][] images = {
            {"level1/1.png", "level1/2.png", "level1/3.png", "level1/4.png", "level1/5.png", "level1/6.png"},
            {"level2/1.png", "level2/2.png", "level2/3.png", "level2/4.png", "level2/5.png", "level2/6.png"},
    };

    ViewPager pager;

    private LinearLayout levels;

    private List lists = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 每关一个按钮和一页缩略图
        levels = (LinearLayout) findViewById(R.id.levels);
        for (int i = 0; i < images.length; i++) {
            Button button = new Button(this);
            button.setText(getString(R.string.level, i + 1));
            button.setBackgroundResource(R.drawable.level_button);
            button.setOnClickListener(new LevelClickListener(this, i));
            // A width of 0 with weight 1 splits the row evenly among the buttons.
            levels.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            lists.add(new MyListView(this, i));
        }

        Switch hard = (Switch) findViewById(R.id.hard);
        hard.setChecked(((GameState) DiskCache.get("data")).hard);
        hard.setOnCheckedChangeListener(new HardModeListener(this));

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PuzzlePagerAdapter(lists));
        pager.setOnPageChangeListener(new PageChangeListener(this));
        // Marks the first button by hand, because the page listener is only told about later
        // changes.
        onPageChanged(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 游戏中得到的星在返回时显示
        refreshLists();
    }

    void onPageChanged(int position) {
        for (int i = 0; i < levels.getChildCount(); i++) {
            levels.getChildAt(i).setSelected(i == position);
        }
    }

    void refreshLists() {
        for (int i = 0; i < lists.size(); i++) {
            ((BaseAdapter) ((MyListView) lists.get(i)).getAdapter()).notifyDataSetChanged();
        }
    }
}
