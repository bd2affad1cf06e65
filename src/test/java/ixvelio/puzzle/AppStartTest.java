/*
 * Checks what MyApplication.onCreate leaves in DiskCache. The runner starts the app before each
 * test, and calling onCreate again acts out a restart over a stored state. The restart keeps a
 * state that fits, rebuilds one that does not, and always keeps the difficulty.
 */
package ixvelio.puzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /** The state as the file holds it, with no memory copy. */
    private GameState stored() {
        DiskCache.init(app.getFilesDir().getPath());
        return (GameState) DiskCache.get("data");
    }

    /**
     * A state fits when it has one star row per group, and each row, in both difficulties, has one
     * slot per picture.
     */
    private static void assertFitsImages(GameState state) {
        assertEquals(MainActivity.images.length, state.tileIds.length);
        for (int i = 0; i < MainActivity.images.length; i++) {
            assertEquals(MainActivity.images[i].length, state.tileIds[i].length);
            assertEquals(MainActivity.images[i].length, state.tileStates[i].length);
        }
    }

    @Test
    public void startStoresStateWithARowPerGroup() {
        assertTrue(MyApplication.getImageLoader() != null);
        assertFitsImages(stored());
    }

    @Test
    public void savedStateThatNoLongerFitsIsResetAndStored() {
        GameState old = new GameState();
        // One group of three pictures does not match the two groups of six in images, so the
        // restart is expected to rebuild the rows with zeros but keep hard.
        old.tileIds = new int[][]{{3, 3, 3}};
        old.tileStates = new int[][]{{3, 3, 3}};
        old.hard = true;
        DiskCache.put("data", old);

        app.onCreate();
        GameState state = stored();
        assertFitsImages(state);
        assertEquals(0, state.tileIds[0][0]);
        assertTrue("the difficulty is kept", state.hard);
    }

    @Test
    public void savedStateThatFitsIsKeptAcrossARestart() {
        GameState state = (GameState) DiskCache.get("data");
        // Slots [1][2] and [0][5] exist in the fitting two-by-six shape, so their values survive
        // only if the restart leaves the state alone.
        state.tileIds[1][2] = 3;
        state.tileStates[0][5] = 2;
        DiskCache.put("data", state);

        app.onCreate();
        state = (GameState) DiskCache.get("data");
        assertEquals(3, state.tileIds[1][2]);
        assertEquals(2, state.tileStates[0][5]);
    }
}
