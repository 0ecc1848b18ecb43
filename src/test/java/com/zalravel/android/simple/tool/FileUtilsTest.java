/*
 * Writes a small folder tree and checks that FileUtils sizes it recursively, formats the size,
 * empties and then removes the folder, and counts a missing folder as zero.
 */
package com.zalravel.android.simple.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writtenFilesAreMeasuredAndDeletedAndMissingOnesCountZero() throws Exception {
        File dir = tmp.newFolder("files");
        File sub = new File(dir, "cache");
        assertTrue(sub.mkdir());
        // 1024 bytes at the top plus 512 in a subfolder make 1536.
        FileOutputStream out = new FileOutputStream(new File(dir, "a.dat"));
        out.write(new byte[1024]);
        out.close();
        out = new FileOutputStream(new File(sub, "b.dat"));
        out.write(new byte[512]);
        out.close();

        long size = FileUtils.getDirSize(dir);
        // The nested file is counted, so the size is recursive.
        assertEquals(1536, size);
        // The double overload formats the size: 1536 / 1024 = 1.5, printed with two decimals and
        // KB.
        assertEquals("1.50KB", FileUtils.getDirSize((double) size));

        // With false the folder stays and only its contents go. With true, below, the folder
        // itself is removed too.
        FileUtils.deleteRecursive(dir.getAbsolutePath(), false);
        assertTrue(dir.exists());
        assertEquals(0, dir.listFiles().length);
        FileUtils.deleteRecursive(dir.getAbsolutePath(), true);
        assertFalse(dir.exists());

        // A missing folder counts as empty; the app's files folder under /data/data does not
        // exist on this host.
        assertEquals(0, FileUtils.getDirSize(dir));
        assertEquals("0.0Byte", FileUtils.getAppCacheSize(RuntimeEnvironment.getApplication()));
    }
}
