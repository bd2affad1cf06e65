/*
 * Checks DiskCache as a key-value store that is held in memory and also written under the folder
 * given to init. Calling init again drops the memory copies, so later gets show only what reached
 * the files. A plain file at the folder path is replaced by a folder.
 */
package ixvelio.puzzle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void valueIsReadBackFromMemoryThenFromItsFile() {
        String dir = folder.getRoot().getPath() + "/cache";
        DiskCache.init(dir);
        Object plain = new Object();
        DiskCache.put("level", "第1关");
        DiskCache.put("plain", plain);
        assertEquals("第1关", DiskCache.get("level"));
        assertSame(plain, DiskCache.get("plain"));
        assertNull(DiskCache.get("absent"));

        // a new init drops the memory copies: only what could be serialized comes back
        DiskCache.init(dir + File.separator);
        assertEquals("第1关", DiskCache.get("level"));
        assertNull(DiskCache.get("plain"));
    }

    @Test
    public void reservedCharactersMapToOneFileName() throws Exception {
        File dir = folder.newFile("cache");
        DiskCache.init(dir.getPath());
        assertTrue("a plain file is replaced by a folder", dir.isDirectory());

        // The key a/b::c? is read back as a_b_c_. The slash and the question mark each became an
        // underscore, and so did the colon pair, so different keys can end up sharing one file.
        DiskCache.put("a/b::c?", "value");
        DiskCache.init(dir.getPath());
        assertEquals("value", DiskCache.get("a_b_c_"));
    }
}
