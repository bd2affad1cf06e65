/*
 * Checks TimerHandler against the main looper's clock. start shows 0 s and counts whole seconds
 * into the text. A second start resets the count to 0 without leaving the old tick chain running.
 * stop freezes both the seconds field and the text.
 */
package ixvelio.puzzle;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerHandlerTest {

    @Test
    public void countsSecondsRestartsAndStops() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        TimerHandler timer = new TimerHandler(text);

        timer.start();
        assertEquals("0 s", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("3 s", text.getText().toString());

        timer.start();
        assertEquals("0 s", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // If the first chain were still running, one second would add two ticks and show 2 s.
        assertEquals("one tick chain only", "1 s", text.getText().toString());

        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, timer.seconds);
        assertEquals("1 s", text.getText().toString());
    }
}
