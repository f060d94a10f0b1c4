/*
 * Exercises SaveDebugInfo's SaveDataThread. It writes a frame that has data, then a call with null
 * data and a null array must produce a copy of that earlier frame named 1_-99_-99.bmp.
 */
package com.dravelin.CTID.facelivedetection.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class SaveDebugInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A BMP frame with no data is saved as the last frame, under the placeholder name. */
    @Test
    public void frameWithoutDataSavesTheLastFrameAsPlaceholder() throws IOException {
        // The trailing slash matters because the expected files sit directly under the folder
        // root.
        SaveDebugInfo debug = new SaveDebugInfo(0, folder.getRoot() + "/");
        // run is called directly instead of start, so each write finishes on the test thread
        // before the next step and before the assertion.
        debug.new SaveDataThread(new byte[640 * 480], new int[]{0, 0, 1, 0, 0, 0, 0}, 1).run();
        debug.new SaveDataThread(null, null, 2).run();
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "0000_1.bmp").toPath()),
                Files.readAllBytes(new File(folder.getRoot(), "1_-99_-99.bmp").toPath()));
    }
}
