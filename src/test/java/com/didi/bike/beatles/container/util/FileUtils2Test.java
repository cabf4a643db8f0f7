/*
 * Checks that writeStreamToFile reports true, creates the missing folders above its target and
 * writes the stream's bytes unchanged.
 */
package com.didi.bike.beatles.container.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Writing a downloaded bundle (UrlUtils.downloadFile) into its own new version folder. */
@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    /**
     * Gives each test a new empty root that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aStreamIsWrittenIntoAFolderThatDoesNotExistYet() throws Exception {
        // Only the root exists at first; every folder down to the parent is new, and the last
        // part, 100, is the file itself.
        File dst = new File(folder.getRoot(), "ride/bundle/1.0.0/100");

        assertTrue(FileUtils2.writeStreamToFile(
                new ByteArrayInputStream("zip".getBytes(StandardCharsets.UTF_8)), dst.getPath()));
        assertEquals("zip", new String(Files.readAllBytes(dst.toPath()), StandardCharsets.UTF_8));
    }
}
