package ixvelio.puzzle;

import android.app.Activity;

import analytics.agent.core.StatsAgent;

/**
 * Reports resume and pause to StatsAgent after the framework call.
 */
public class StatsActivity extends Activity{


    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }
}
