package ixvelio.puzzle;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports resume and pause to MobclickAgent after the framework call.
 */
public class StatsActivity extends Activity{


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
