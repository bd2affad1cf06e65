/*
 * Sets up shared state before any activity runs. DiskCache reads and writes under the app's files
 * folder, and getImageLoader returns the loader made here. Under "data" it stores a fresh
 * GameState when none exists, or stores the saved one again when validateOrReset returns true.
 */
package ixvelio.puzzle;

import android.app.Application;

public class MyApplication extends Application {

    private static ImageLoader imageLoader;

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DiskCache.init(getFilesDir().getPath());
        // 在主线程创建，加载结果回到主线程
        imageLoader = new ImageLoader(this, 0.125f);

        // 保存的状态不存在或与图片分组不符时，重新初始化并保存
        GameState state = (GameState) DiskCache.get("data");
        if (state == null) {
            DiskCache.put("data", new GameState().init());
        } else if (state.validateOrReset()) {
            DiskCache.put("data", state);
        }
    }
}
