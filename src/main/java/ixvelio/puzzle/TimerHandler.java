/*
 * Counts whole seconds on a TextView by posting a message to itself every 1000 ms.
 */
package ixvelio.puzzle;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.SoftReference;

// 计时mHandler
public class TimerHandler extends Handler {

    /**
     * Read by ShowResultRunnable for scoring.
     */
    int seconds;

    private SoftReference viewRef;

    public TimerHandler(TextView textView) {
        viewRef = new SoftReference(textView);
    }

    public void handleMessage(Message msg) {
        TextView textView = (TextView) viewRef.get();
        // Once the view has been collected the handler stops rescheduling, so the count stops.
        if (textView != null) {
            seconds++;
            textView.setText(seconds + " s");
            sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void start() {
        TextView textView = (TextView) viewRef.get();
        if (textView != null) {
            seconds = 0;
            textView.setText(seconds + " s");
            // Pending ticks are removed first so that a restart never leaves two tick chains
            // running.
            removeMessages(0);
            sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void stop() {
        removeMessages(0);
    }

}
