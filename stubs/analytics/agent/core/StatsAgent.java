/*
 * Stand-in for the outside analytics service, which cannot be had here: it sends nothing and only
 * writes each call to the log.
 */
package analytics.agent.core;

import android.content.Context;
import android.util.Log;

public class StatsAgent {

    private static final String TAG = "StatsAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String event, String label) {
        Log.i(TAG, "onEvent " + event + ": " + label);
    }
}
