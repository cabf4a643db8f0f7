/*
 * Parses a delete command from JSON with Gson, with log_path pointing at a temporary file outside
 * the log directory, and checks that getLogFiles selects nothing. AppInfo2 gets the application
 * first.
 */
package com.didi.sdk.logging.file.catchlog;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A pushed delete command reaches only files inside the log directory.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadCommandTest {

    @Test
    public void aDeleteCommandOfTypeMinusTwoLeavesAFileOutsideTheLogDirectory() throws Exception {
        AppInfo2.setApplication(RuntimeEnvironment.getApplication());
        File outside = File.createTempFile("private", ".db");
        UploadCommand command = new Gson().fromJson("{\"operate\":1,\"log_type\":-2,\"log_path\":\""
                + outside.getAbsolutePath() + "\"}", UploadCommand.class);

        // An empty list means the outside path was not picked up for the command.
        assertTrue(command.getLogFiles().isEmpty());
    }
}
