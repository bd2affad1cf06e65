/*
 * Runs one puzzle game. The launching intent picks the group and the picture, and the stored
 * difficulty sizes the board. The shared image loader then delivers the full-screen picture to a
 * GameImageCallback that holds this activity. GamePuzzleListener stores each move count and, on
 * solve, stops the timer and posts ShowResultRunnable, which goes through saveStars and
 * showResult. type, index, moves and timer stay package-visible because those helpers and the
 * tests read and set them.
 */
package ixvelio.puzzle;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixvelio.puzzle.core.PuzzleMoveView;

public class GameActivity extends StatsActivity {

    int type;

    int index;

    int moves;

    TimerHandler timer;

    PuzzleMoveView puzzleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Missing extras fall back to 0, which is the first picture of the first group.
        type = getIntent().getIntExtra("type", 0);
        index = getIntent().getIntExtra("index", 0);
        timer = new TimerHandler((TextView) findViewById(R.id.time));
        puzzleView = (PuzzleMoveView) findViewById(R.id.puzzle);
        puzzleView.setOnPuzzleCompletedListener(new GamePuzzleListener(this));
        startGame();
    }

    void startGame() {
        // 困难模式 4×4，普通模式 3×3
        int size = ((GameState) DiskCache.get("data")).hard ? 4 : 3;
        puzzleView.setGrid(size, size);
        findViewById(R.id.img_result).setVisibility(View.GONE);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImageView imageView = (ImageView) findViewById(R.id.image);
        MyApplication.getImageLoader().load(MainActivity.images[type][index], metrics.widthPixels,
                metrics.heightPixels, 0, new GameImageCallback(this, imageView));
    }

    // 保存最好的评分：困难模式存在 tileStates，普通模式存在 tileIds
    void saveStars(int stars) {
        GameState state = (GameState) DiskCache.get("data");
        int[] row = (state.hard ? state.tileStates : state.tileIds)[type];
        // Keeps the best rating, so a stored 3 followed by a new 2 stays 3.
        row[index] = Math.max(row[index], stars);
        DiskCache.put("data", state);
    }

    // 显示完整的图片
    void showResult(ImageView imageView) {
        imageView.setImageDrawable(((ImageView) findViewById(R.id.image)).getDrawable());
        imageView.setVisibility(View.VISIBLE);
    }
}
